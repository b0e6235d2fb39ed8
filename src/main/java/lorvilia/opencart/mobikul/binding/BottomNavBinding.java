/*
 * Binds the six-tab bottom navigation bar. The constructor looks up each tab, icon and label by
 * id, then gives every tab a click listener that forwards to the matching BottomNavHelper method.
 * The helper lives in one mutable field and is read only at tap time, so it can be set or swapped
 * after construction, and taps before that do nothing.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.viewmodel.BottomNavHelper;

/**
 * Binding of bottom_nav, the bottom navigation included in activity_main. MainActivity names the
 * cart tab "card" and MainActivityObserver names it "cart", and the observer calls the home icon
 * home_icon: each of those names is a field holding the same view. A tab tap goes to the
 * bottomNavHelper variable, read at tap time.
 */
public class BottomNavBinding extends PlainBinding {
    public final View homeTab;
    public final View categoryTab;
    public final View cardTab;
    public final View offerTab;
    public final View notificationTab;
    public final View userTab;

    /**
     * homeIcon and home_icon, cardIcon and cartIcon, and cardLabel and cartLabel are pairs that
     * each hold one view; the constructor copies the first of each pair into the second.
     */
    public final ImageView homeIcon;
    public final ImageView home_icon;
    public final ImageView categoryIcon;
    public final ImageView cardIcon;
    public final ImageView cartIcon;
    public final ImageView offerIcon;
    public final ImageView notificationIcon;
    public final ImageView userIcon;

    public final TextView homeLabel;
    public final TextView categoryLabel;
    public final TextView cardLabel;
    public final TextView cartLabel;
    public final TextView offerLabel;
    public final TextView notificationLabel;
    public final TextView userLabel;

    /**
     * Null until setBottomNavHelper is called; every listener checks it for null on each tap.
     */
    private BottomNavHelper bottomNavHelper;

    public BottomNavBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // All six tab ids must exist in bottom_nav. findViewById returns null for a missing id,
        // and the setOnClickListener calls below would then throw NullPointerException. Icons and
        // labels are only stored, so a missing one just stays null.
        homeTab = root.findViewById(R.id.home_tab);
        categoryTab = root.findViewById(R.id.category_tab);
        cardTab = root.findViewById(R.id.card_tab);
        offerTab = root.findViewById(R.id.offer_tab);
        notificationTab = root.findViewById(R.id.notification_tab);
        userTab = root.findViewById(R.id.user_tab);
        homeIcon = root.findViewById(R.id.home_icon);
        home_icon = homeIcon;
        categoryIcon = root.findViewById(R.id.category_icon);
        cardIcon = root.findViewById(R.id.card_icon);
        cartIcon = cardIcon;
        offerIcon = root.findViewById(R.id.offer_icon);
        notificationIcon = root.findViewById(R.id.notification_icon);
        userIcon = root.findViewById(R.id.user_icon);
        homeLabel = root.findViewById(R.id.home_label);
        categoryLabel = root.findViewById(R.id.category_label);
        cardLabel = root.findViewById(R.id.card_label);
        cartLabel = cardLabel;
        offerLabel = root.findViewById(R.id.offer_label);
        notificationLabel = root.findViewById(R.id.notification_label);
        userLabel = root.findViewById(R.id.user_label);
        // Each listener reads bottomNavHelper when tapped, not at construction, so a helper set
        // later is still used.
        homeTab.setOnClickListener(v -> {
            if (bottomNavHelper != null) {
                bottomNavHelper.onHomeClick(v);
            }
        });
        categoryTab.setOnClickListener(v -> {
            if (bottomNavHelper != null) {
                bottomNavHelper.onCategoryClick(v);
            }
        });
        // The card_tab view calls onCartClick: the tab's id and field say card, while the helper
        // method says cart.
        cardTab.setOnClickListener(v -> {
            if (bottomNavHelper != null) {
                bottomNavHelper.onCartClick(v);
            }
        });
        offerTab.setOnClickListener(v -> {
            if (bottomNavHelper != null) {
                bottomNavHelper.onOfferClick(v);
            }
        });
        notificationTab.setOnClickListener(v -> {
            if (bottomNavHelper != null) {
                bottomNavHelper.onNotificationClick(v);
            }
        });
        userTab.setOnClickListener(v -> {
            if (bottomNavHelper != null) {
                bottomNavHelper.onUserClick(v);
            }
        });
    }

    /**
     * Inflates with no parent and no attach, so the caller must add the root view itself and give
     * it layout params.
     */
    public static BottomNavBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.bottom_nav, null, false);
    }

    public BottomNavHelper getBottomNavHelper() {
        return bottomNavHelper;
    }

    /**
     * No rebind is requested, because the listeners read the field directly; the new helper takes
     * effect at the next tap.
     */
    public void setBottomNavHelper(BottomNavHelper bottomNavHelper) {
        this.bottomNavHelper = bottomNavHelper;
    }
}
