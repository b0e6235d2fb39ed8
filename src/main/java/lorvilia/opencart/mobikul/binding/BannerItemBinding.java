/*
 * Wraps one banner's image view. setBanner (or setData) stores the banner and schedules a rebind,
 * and the bind pass loads that banner's image URL through ImageLoader. The click listener is set
 * up once in the constructor and reads the handler and banner fields at tap time, so both can
 * change later without a rebind. The height and type setters only store values and never trigger a
 * bind.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.BannerClickListener;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.HomeBanner;

/**
 * Binding of item_view_pager_banner, one banner. Writing banner loads its image; a tap on the
 * image goes to the click handler with the banner. Its three callers name the variables
 * differently, so each has every name: banner/data, clickHandler/clickListener/handler,
 * sectionHeight/height/bannerHeight and viewType/type (1 in a pager, 2 side by side). The height
 * and type are kept for the callers, which size the image themselves. bannerImage and bannerView
 * are the same image view.
 */
public class BannerItemBinding extends ViewDataBinding {
    public final ImageView bannerImage;
    public final ImageView bannerView;

    private HomeBanner banner;
    private BannerClickListener clickHandler;
    private Double sectionHeight;
    private int viewType;

    /**
     * Guarded by synchronized(this) in every method that reads or writes it. It starts false, so
     * nothing is bound until setBanner or invalidateAll.
     */
    private boolean dirty;

    public BannerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        bannerImage = root.findViewById(R.id.banner_image);
        bannerView = bannerImage;
        bannerImage.setOnClickListener(v -> {
            if (clickHandler != null) {
                clickHandler.onBannerClick(v, banner);
            }
        });
        // setRootTag links the root view to this binding, so the binding can be found again from
        // the view.
        setRootTag(root);
    }

    public static BannerItemBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller must attach the root view itself.
        return DataBindingUtil.inflate(inflater, R.layout.item_view_pager_banner, null, false);
    }

    public HomeBanner getBanner() {
        return banner;
    }

    public void setBanner(HomeBanner banner) {
        this.banner = banner;
        invalidateAll();
    }

    public HomeBanner getData() {
        return getBanner();
    }

    public void setData(HomeBanner data) {
        setBanner(data);
    }

    public BannerClickListener getClickHandler() {
        return clickHandler;
    }

    /**
     * Only stores the handler. The constructor's listener picks it up on the next tap, and no
     * rebind is needed.
     */
    public void setClickHandler(BannerClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    public BannerClickListener getClickListener() {
        return getClickHandler();
    }

    public void setClickListener(BannerClickListener clickListener) {
        setClickHandler(clickListener);
    }

    public BannerClickListener getHandler() {
        return getClickHandler();
    }

    public void setHandler(BannerClickListener handler) {
        setClickHandler(handler);
    }

    public Double getSectionHeight() {
        return sectionHeight;
    }

    public void setSectionHeight(Double sectionHeight) {
        this.sectionHeight = sectionHeight;
    }

    public Double getHeight() {
        return getSectionHeight();
    }

    public void setHeight(Double height) {
        setSectionHeight(height);
    }

    public Double getBannerHeight() {
        return getSectionHeight();
    }

    public void setBannerHeight(Double bannerHeight) {
        setSectionHeight(bannerHeight);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return getViewType();
    }

    public void setType(int type) {
        setViewType(type);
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
            // dirty is cleared before the image load, so a setBanner that arrives during the load
            // marks the binding dirty again instead of being lost.
            dirty = false;
        }
        // A null banner loads nothing and leaves whatever image the view already shows.
        if (banner != null) {
            ImageLoader.loadImage(bannerImage, banner.getImageUrl(), null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (field count 0), so there is never a field
        // change to handle.
        return false;
    }
}
