/*
 * Builds a banner section's slider when the section is bound. setSection stores the section and
 * schedules a rebind, and the bind pass decides from the banner widths whether the section is a
 * slider. For a slider, it hands the banners to HomeSections to fill the pager, rebuilds the dot
 * row from scratch, and replaces the pager's page listeners with one that moves the highlight. A
 * section that is not a slider leaves every view as it was.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.helper.DotIndicatorPageListener;
import lorvilia.opencart.mobikul.image.HomeSections;
import lorvilia.opencart.mobikul.model.gethomepage.Banner;
import lorvilia.opencart.mobikul.model.gethomepage.BannerSection;

/**
 * Binding of home_banner_section, one banner section of the home page. A section with a
 * full-width banner (width 100) is a slider: writing section fills the pager with its banners at
 * the section's height, with one dot per banner under it marking the page shown. The side-by-side
 * banners of any other section are added to
 * bannerContainer by the activity. MainActivity and CustomActivity name the views differently;
 * each name is a field holding the same view (sliderLayout/slider, sliderPager/sliderContainer,
 * gridLayout/bannerScrollView, bannerContainer/bannerLayout).
 */
public class BannerSectionBinding extends ViewDataBinding {
    public final LinearLayout sliderLayout;
    public final LinearLayout slider;
    public final ViewPager sliderPager;
    public final ViewPager sliderContainer;
    public final LinearLayout dotGroup;
    public final HorizontalScrollView gridLayout;
    public final HorizontalScrollView bannerScrollView;
    public final LinearLayout bannerContainer;
    public final LinearLayout bannerLayout;

    private BannerSection section;

    /**
     * Guarded by synchronized(this). It starts false, so nothing binds until setSection or
     * invalidateAll.
     */
    private boolean dirty;

    public BannerSectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        sliderLayout = root.findViewById(R.id.slider_layout);
        slider = sliderLayout;
        sliderPager = root.findViewById(R.id.slider_pager);
        sliderContainer = sliderPager;
        dotGroup = root.findViewById(R.id.dot_group);
        gridLayout = root.findViewById(R.id.grid_layout);
        bannerScrollView = gridLayout;
        bannerContainer = root.findViewById(R.id.banner_container);
        bannerLayout = bannerContainer;
        setRootTag(root);
    }

    public static BannerSectionBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_banner_section, null, false);
    }

    public BannerSection getSection() {
        return section;
    }

    public void setSection(BannerSection section) {
        this.section = section;
        invalidateAll();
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
            // Cleared first, so a setSection that arrives during the bind marks the binding dirty
            // again.
            dirty = false;
        }
        if (section == null) {
            return;
        }
        boolean isSlider = false;
        // One banner of width 100 is enough. For example, widths 50, 100, 50 make a slider, while
        // 50, 50 do not. A null width never counts as full width.
        for (Banner banner : section.getBanners()) {
            if (banner.getWidth() != null && banner.getWidth().intValue() == 100) {
                isSlider = true;
                break;
            }
        }
        if (isSlider) {
            HomeSections.setupBannerPager(sliderPager, section.getBanners(),
                    section.getHeight() == null ? 0.0 : section.getHeight());
            // A single banner gets no dots.
            int size = section.getBanners().size() > 1 ? section.getBanners().size() : 0;
            // With 3 banners, both arrays have 3 slots; with 1 banner they are empty, so the loop
            // is skipped and the dot row stays empty.
            String[] images = new String[size];
            ImageView[] dots = new ImageView[size];
            // Old dots are removed first, so rebinding the same section does not stack a second
            // row of dots.
            dotGroup.removeAllViews();
            for (int i = 0; i < size; i++) {
                images[i] = String.valueOf(section.getBanners().get(i).getImage());
                dots[i] = new ImageView(dotGroup.getContext());
                // Only dot 0 starts with the selected drawable; every other dot uses the
                // unselected one.
                dots[i].setBackgroundResource(i == 0 ? R.drawable.selected_dot_icon_grey : R.drawable.unselected_dot_icon);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are raw pixels, not dp, so the on-screen spacing changes
                // with screen density.
                params.setMargins(4, 8, 4, 8);
                dotGroup.addView(dots[i], params);
            }
            // Clearing first keeps a single dot listener on the pager; otherwise each rebind would
            // add another listener that still holds the old dots.
            sliderPager.clearOnPageChangeListeners();
            // The listener gets the images array alongside the dots; with a single banner, both
            // arrays are empty.
            sliderPager.addOnPageChangeListener(new DotIndicatorPageListener(images, dots));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (count 0), so there is nothing to react to.
        return false;
    }
}
