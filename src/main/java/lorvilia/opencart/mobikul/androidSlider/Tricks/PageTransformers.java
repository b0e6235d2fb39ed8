package lorvilia.opencart.mobikul.androidSlider.Tricks;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import lorvilia.opencart.mobikul.helper.ZoomFadePageTransformer;

/**
 * The slider's preset page transitions, by name: Default (plain slide), Fade, ZoomOut, DepthPage,
 * Stack and Accordion. Any other name, or none, is Default.
 */
public class PageTransformers {

    /** Follows the slider's paging. */
    public interface OnPageTransformListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    /** The transformer of the preset named name (case ignored); null for Default. */
    public static ViewPager.PageTransformer preset(String name) {
        if ("Fade".equalsIgnoreCase(name)) {
            return (page, position) -> page.setAlpha(Math.abs(position) >= 1 ? 0f : 1f - Math.abs(position));
        } else if ("ZoomOut".equalsIgnoreCase(name)) {
            return (page, position) -> {
                float scale = Math.max(0.85f, 1f - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
            };
        } else if ("DepthPage".equalsIgnoreCase(name)) {
            return new ZoomFadePageTransformer();
        } else if ("Stack".equalsIgnoreCase(name)) {
            return (page, position) -> page.setTranslationX(position < 0f ? 0f : -page.getWidth() * position);
        } else if ("Accordion".equalsIgnoreCase(name)) {
            return (page, position) -> {
                page.setPivotX(position < 0f ? 0f : page.getWidth());
                page.setScaleX(position < 0f ? 1f + position : 1f - position);
            };
        }
        return null;
    }
}
