package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/**
 * Binding of category_grid_item, a product of the category list in grid mode: the same views and
 * behaviour as the list mode's ListItemBinding, inside an extra product_layout card.
 */
public class GridItemBinding extends ListItemBinding {
    public final View productLayout;

    public GridItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        productLayout = root.findViewById(R.id.product_layout);
    }

    public static GridItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.category_grid_item, root, attachToRoot);
    }
}
