package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/**
 * Binding of activity_my_wishlist, the wishlist screen: the toolbar's container, the list, the
 * empty/guest message with its login button, and the progress ring. It has no variables;
 * MyWishlistActivity fills it.
 */
public class WishlistBinding extends PlainBinding {
    public final View toolbarContainer;
    public final View progressBar;
    public final View scrollView;
    public final View wishlistLayout;
    public final RecyclerView wishlistRecyclerview;
    public final View emptyLayout;
    public final TextView messageText;
    public final View loginButton;

    public WishlistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarContainer = root.findViewById(R.id.wishlist_toolbar_container);
        progressBar = root.findViewById(R.id.wishlist_progress);
        scrollView = root.findViewById(R.id.wishlist_scroll);
        wishlistLayout = root.findViewById(R.id.wishlist_layout);
        wishlistRecyclerview = root.findViewById(R.id.wishlist_recyclerview);
        emptyLayout = root.findViewById(R.id.wishlist_empty_layout);
        messageText = root.findViewById(R.id.wishlist_message);
        loginButton = root.findViewById(R.id.wishlist_login_button);
    }
}
