/*
 * Binds one category row of the expandable list. setSubCategory stores the item and requests a
 * binding pass. executeBindings then writes the name and gives the nested RecyclerView a new
 * vertical LinearLayoutManager and a new ExpandableSubCategoryAdapter over the item's children.
 * handler and type are stored without a rebind and are not read in this class. The four views are
 * looked up by id once, in the constructor.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

import java.util.ArrayList;

import lorvilia.opencart.mobikul.actions.CategoryClickHandler;
import lorvilia.opencart.mobikul.adapter.ExpandableSubCategoryAdapter;
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.SubCategory;

/**
 * Binding of sub_category_grid, one category of the expandable list. Writing subCategory shows its
 * name and fills the nested list with its own sub-categories (the adapter opens and closes it).
 * handler and type are kept for the adapter, which handles the taps.
 */
public class SubCategoryGridBinding extends ViewDataBinding {
    public final RelativeLayout rlParent;
    public final TextView subcategoryTxt;
    public final ImageView imgCloseOpen;
    public final RecyclerView recySubCat;

    private SubCategory subCategory;
    private CategoryClickHandler handler;
    private int type;

    /**
     * Starts false, and the constructor does not invalidate. Nothing is bound until setSubCategory
     * or invalidateAll is called.
     */
    private boolean dirty;

    public SubCategoryGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        rlParent = root.findViewById(R.id.rl_parent);
        subcategoryTxt = root.findViewById(R.id.subcategory_txt);
        imgCloseOpen = root.findViewById(R.id.img_close_open);
        recySubCat = root.findViewById(R.id.recy_sub_cat);
        setRootTag(root);
    }

    public static SubCategoryGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.sub_category_grid, parent, attachToParent);
    }

    public SubCategory getSubCategory() {
        return subCategory;
    }

    /**
     * Every call invalidates, even with the same object. Each call therefore leads to a pass that
     * rebuilds the nested list.
     */
    public void setSubCategory(SubCategory subCategory) {
        this.subCategory = subCategory;
        invalidateAll();
    }

    public CategoryClickHandler getHandler() {
        return handler;
    }

    /**
     * Stores only, with no rebind and no listener attached here.
     */
    public void setHandler(CategoryClickHandler handler) {
        this.handler = handler;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before subCategory is read, so a setter that runs during the pass schedules
            // another pass.
            dirty = false;
        }
        // A null subCategory leaves the previous name and nested list on screen.
        if (subCategory != null) {
            subcategoryTxt.setText(subCategory.getName());
            ArrayList<SubCategory> children = subCategory.getSub_category();
            // A new layout manager and a new adapter are made on every pass. Rebinding therefore
            // replaces the nested list rather than updating it in place.
            recySubCat.setLayoutManager(new LinearLayoutManager(recySubCat.getContext()));
            // Null children are swapped for an empty list, so the adapter always receives a list.
            recySubCat.setAdapter(new ExpandableSubCategoryAdapter(children != null ? children : new ArrayList<>(),
                    recySubCat.getContext(), "1"));
        }
    }

    /**
     * No observable fields are registered, so there are no field changes to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
