/*
 * Abstract binding for a layout whose only named view is a RecyclerView. It also has a static
 * factory that inflates that layout through DataBindingUtil and returns it as this base type.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/** The binding of fragment_sub_category_v3 (SubCategoryV3Theme); SubcategoryBinding is its implementation. */
public abstract class BaseSubcategoryBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected BaseSubcategoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates fragment_sub_category_v3 through DataBindingUtil. With attachToRoot false, the view
     * gets root's layout params but is not added to root, and root may be null. The returned
     * binding is cast to this base type.
     */
    public static BaseSubcategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_sub_category_v3, root, attachToRoot);
    }
}
