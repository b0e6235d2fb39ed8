/*
 * Holds the brand list screen's toolbar container and brand RecyclerView, found by id. It has no
 * variables and sets no listeners.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/** Binding of activity_brower_by_brands (BrowerByBrands): the toolbar's container and the brand grid. */
public class BrowerByBrandsBinding extends PlainBinding {
    public final View toolbarLayout;
    public final RecyclerView brandsRecyclerView;

    /**
     * A view missing from the layout is left null.
     */
    public BrowerByBrandsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        brandsRecyclerView = root.findViewById(R.id.brands_recycler_view);
    }
}
