/*
 * Binds the home page category strip. setHomeData, or its alias setData, stores a HomeDataModel
 * and schedules a rebind. The rebind passes the model's categories and the strip's RecyclerView to
 * HomeSections.setupCategoryGrid. It has no click handling of its own, and a dirty flag under the
 * binding's lock records a pending rebind.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.image.HomeSections;
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel;

/**
 * Binding of home_category, the home page's category strip. Writing homeData (setData in
 * CustomActivity) fills the strip from its categories.
 */
public class CategoryBinding extends ViewDataBinding {
    public final RecyclerView categoryRecycler;

    /**
     * Null until setHomeData is called; while it is null, rebinds leave the strip as it is.
     */
    private HomeDataModel homeData;

    private boolean dirty;

    public CategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        categoryRecycler = root.findViewById(R.id.category_recycler);
        setRootTag(root);
    }

    /**
     * Inflates home_category with no parent, so the caller must add the root view to its
     * container.
     */
    public static CategoryBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_category, null, false);
    }

    public HomeDataModel getHomeData() {
        return homeData;
    }

    public void setHomeData(HomeDataModel homeData) {
        this.homeData = homeData;
        invalidateAll();
    }

    public HomeDataModel getData() {
        return getHomeData();
    }

    public void setData(HomeDataModel data) {
        setHomeData(data);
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

    /**
     * Reads homeData when the pass runs, so of several writes before it only the last is shown.
     * Each non-null value sets the grid up again through HomeSections.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        if (homeData != null) {
            HomeSections.setupCategoryGrid(categoryRecycler, homeData.getCategories());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
