/*
 * Hosts a ViewPager fed by a private adapter over a list of slide objects, with a PagerIndicator
 * pinned to the bottom centre. Slides added through addSlider go into that adapter, and its change
 * notice also makes the indicator redraw. Auto cycling posts one runnable on a main-thread handler
 * that advances a page and reposts itself. Start, stop and setDuration each remove the pending
 * post first, so only one is ever queued.
 */
package lorvilia.opencart.mobikul.androidSlider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lorvilia.opencart.mobikul.androidSlider.Indicators.PagerIndicator;
import lorvilia.opencart.mobikul.androidSlider.Tricks.PageTransformers;
import lorvilia.opencart.mobikul.androidSlider.views.BaseSliderView;

/**
 * The app's banner slider: a ViewPager of slides with a dot indicator at the bottom. While auto
 * cycling it moves to the next slide every duration ms, from the last back to the first.
 */
public class SliderLayout extends RelativeLayout {
    private final ViewPager pager;
    private final PagerIndicator indicator;
    private final SliderAdapter adapter = new SliderAdapter();
    /**
     * The main looper makes page changes from the cycle run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 4000;
    /**
     * Tells setDuration whether to restart the cycle with the new delay.
     */
    private boolean cycling;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                // Wraps to the first slide: with 3 slides, page 2 goes to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            // It reposts even with one slide or none, so paging starts once more slides are added.
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The adapter is set before the indicator is attached, because setViewPager registers on
        // the pager's adapter and reads its count.
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(indicator, params);
        indicator.setViewPager(pager);
    }

    public void addSlider(BaseSliderView slider) {
        adapter.sliders.add(slider);
        // The notice updates the pager and, through the observer the indicator registered, redraws
        // the dots.
        adapter.notifyDataSetChanged();
    }

    public void setIndicatorVisibility(PagerIndicator.ShowMode mode) {
        indicator.setIndicatorVisibility(mode);
    }

    public void startAutoCycle() {
        // Dropping a pending run first keeps repeated starts from queuing two cycles, which would
        // move pages twice as often.
        handler.removeCallbacks(cycle);
        cycling = true;
        handler.postDelayed(cycle, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(cycle);
    }

    /** Milliseconds between two slides while auto cycling. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (cycling) {
            // Restarting reposts with the new delay at once; otherwise the next move would still
            // wait the old duration.
            startAutoCycle();
        }
    }

    /** Sets the page transition by its name (see PageTransformers.preset). */
    public void setPresetTransformer(String name) {
        pager.setPageTransformer(true, PageTransformers.preset(name));
    }

    private static class SliderAdapter extends PagerAdapter {
        final List<BaseSliderView> sliders = new ArrayList<>();

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page's view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The slide is asked for its view each time the pager instantiates this position, for
            // example after the page was destroyed when it scrolled out of range.
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
