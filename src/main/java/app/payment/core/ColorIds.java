/*
 * Holds the card form's default colour resource ids, taken from the app's R class.
 */
package app.payment.core;

import com.marvel.orobaCenter.R;

// The card form's default colours
public final class ColorIds {
    public static final int defaultColor = R.color.black;
    public static final int errorColor = R.color.red;
    public static final int borderColor = R.color.border_color;
}
