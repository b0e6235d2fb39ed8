/*
 * Builds a slide's view as a frame that holds the image at full size and, over its bottom edge, a
 * semi-transparent dark band with the description in white. The frame is built anew on each
 * getView call, and the tap handler and image load are set up through bindEventAndShow.
 */
package lorvilia.opencart.mobikul.androidSlider.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A slide showing its image with its description in a band along the bottom. */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout view = new FrameLayout(context);
        ImageView image = new ImageView(context);
        view.addView(image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        // 8 dp left and right and half that top and bottom: with density 3, that is 24 and 12
        // pixels.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setBackgroundColor(Color.argb(0x77, 0, 0, 0));
        text.setTextColor(Color.WHITE);
        text.setText(getDescription());
        // A null or empty description hides the band entirely.
        text.setVisibility(TextUtils.isEmpty(getDescription()) ? View.GONE : View.VISIBLE);
        view.addView(text, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bindEventAndShow(view, image);
        return view;
    }
}
