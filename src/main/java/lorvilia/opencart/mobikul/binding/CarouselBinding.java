/*
 * Binds the home page carousel strip. setHomeData, or its alias setData, stores a HomeDataModel
 * and schedules a rebind, and the rebind passes the model's carousel list and the strip's
 * RecyclerView to HomeSections.setupCarousel. A browse_brands view forwards taps to the
 * HomePageController stored by setPresenter or its alias setHandler.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.HomePageController;
import lorvilia.opencart.mobikul.image.HomeSections;
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel;

/**
 * Binding of home_carousel, the home page's carousel strip. Writing homeData (setData in
 * CustomActivity) fills the strip from its carousel list. presenter (setHandler in CustomActivity)
 * opens the brand list from "browse by brands".
 */
public class CarouselBinding extends ViewDataBinding {
    public final RecyclerView carouselRecycler;

    private HomeDataModel homeData;
    private HomePageController presenter;

    private boolean dirty;

    public CarouselBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        carouselRecycler = root.findViewById(R.id.carousel_recycler);
        // browse_brands must exist in home_carousel, or this line throws NullPointerException. The
        // listener reads presenter on each tap and ignores taps while it is null.
        root.findViewById(R.id.browse_brands).setOnClickListener(v -> {
            if (presenter != null) presenter.onBrowseBrands(v);
        });
        setRootTag(root);
    }

    public static CarouselBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_carousel, null, false);
    }

    public HomeDataModel getHomeData() {
        return homeData;
    }

    public void setHomeData(HomeDataModel homeData) {
        this.homeData = homeData;
        invalidateAll();
    }

    /**
     * getData/setData and getHandler/setHandler are second names for homeData and presenter, so
     * either name reaches the same field.
     */
    public HomeDataModel getData() {
        return getHomeData();
    }

    public void setData(HomeDataModel data) {
        setHomeData(data);
    }

    public HomePageController getPresenter() {
        return presenter;
    }

    /**
     * Sets the field only, with no rebind, since nothing bound depends on the presenter.
     */
    public void setPresenter(HomePageController presenter) {
        this.presenter = presenter;
    }

    public HomePageController getHandler() {
        return getPresenter();
    }

    public void setHandler(HomePageController handler) {
        setPresenter(handler);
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
     * dirty is cleared first. The pass reads homeData when it runs, so after two writes before it
     * only the second is shown. A null homeData leaves the strip as it was.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        if (homeData != null) {
            HomeSections.setupCarousel(carouselRecycler, homeData.getCarousel());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
