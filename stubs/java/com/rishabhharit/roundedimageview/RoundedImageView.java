// Stand-in for RoundedImageView (com.rishabhharit.roundedimageview:RoundedImageView), which the
// package registry does not serve. The app declares it as a view type and uses only ImageView
// members on it (visibility, context, startAnimation, Glide targets); this stand-in is a plain
// ImageView and draws its image with square corners.
package com.rishabhharit.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
