package lorvilia.opencart.mobikul.androidSlider.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.HomeBanner;

/**
 * One slide of a SliderLayout: an image from a url with a description. A tap on the slide goes to
 * its click listener with the slide's banner.
 */
public abstract class BaseSliderView {

    /** How the image fills the slide: Fit stretches it to the slide's size. */
    public enum ScaleType {
        Fit
    }

    /** Told when a slide is tapped. */
    public interface OnSliderClickListener {
        void onBannerClicked(HomeBanner banner, Context context);
    }

    protected final Context context;
    private String description;
    private String url;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener listener;
    private HomeBanner banner;
    private Bundle bundle;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener, HomeBanner banner) {
        this.listener = listener;
        this.banner = banner;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The slide's view; SliderLayout calls it each time the slide is shown. */
    public abstract View getView();

    /** Sets the tap on view and loads the image into target. */
    protected void bindEventAndShow(View view, ImageView target) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClicked(banner, context);
            }
        });
        if (scaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoader.loadImage(target, url, null);
    }
}
