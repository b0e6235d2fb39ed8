/*
 * Finds the product list screen's eight views by id once at construction and exposes them as final
 * fields: three action buttons, the toggle icon, the product list, the empty layout with its
 * message, and the progress view. It binds no variables, so callers decide which of these to show
 * and what each button does.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/** Binding of fragment_category (CategoryFragment): the tool bar, the product list and its states. */
public class FragmentCategoryBinding extends PlainBinding {
    public final View sortButton;
    public final View filterButton;
    public final View exploreButton;
    public final ImageView viewToggleIcon;
    public final RecyclerView productRecycler;
    public final View emptyLayout;
    public final TextView messageText;
    public final View progressBar;

    public FragmentCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        sortButton = root.findViewById(R.id.sort_button);
        filterButton = root.findViewById(R.id.filter_button);
        exploreButton = root.findViewById(R.id.explore_button);
        viewToggleIcon = root.findViewById(R.id.view_toggle_icon);
        productRecycler = root.findViewById(R.id.product_recycler);
        emptyLayout = root.findViewById(R.id.empty_layout);
        messageText = root.findViewById(R.id.message_text);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    /**
     * With attachToRoot true, the root is added to the given parent during inflation; with false,
     * it only takes that parent's layout parameters.
     */
    public static FragmentCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_category, root, attachToRoot);
    }
}
