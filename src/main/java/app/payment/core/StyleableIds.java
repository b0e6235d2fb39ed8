/*
 * Re-exports the app's generated styleable ids under fixed names. Each int[] is an attribute set
 * passed to obtainStyledAttributes. Each int beside it is an index into the TypedArray returned
 * for that set.
 */
package app.payment.core;

import com.marvel.orobaCenter.R;

// The card view's attributes
public final class StyleableIds {
    /**
     * The int below indexes android:layout_height inside this set. It is valid only against a
     * TypedArray obtained with this array, not with MFPaymentCardView.
     */
    public static final int[] LinearLayoutCompat_Layout = R.styleable.LinearLayoutCompat_Layout;
    public static final int LinearLayoutCompat_Layout_height = R.styleable.LinearLayoutCompat_Layout_android_layout_height;
    /**
     * The card view's attribute set. Each MFPaymentCardView_ index below addresses one slot in the
     * TypedArray obtained with it, so the array and its indices must come from the same R class.
     */
    public static final int[] MFPaymentCardView = R.styleable.MFPaymentCardView;
    public static final int MFPaymentCardView_inputColor = R.styleable.MFPaymentCardView_inputColor;
    public static final int MFPaymentCardView_labelColor = R.styleable.MFPaymentCardView_labelColor;
    public static final int MFPaymentCardView_errorColor = R.styleable.MFPaymentCardView_errorColor;
    public static final int MFPaymentCardView_borderColor = R.styleable.MFPaymentCardView_borderColor;
    public static final int MFPaymentCardView_fontSize = R.styleable.MFPaymentCardView_fontSize;
    public static final int MFPaymentCardView_borderWidth = R.styleable.MFPaymentCardView_borderWidth;
    public static final int MFPaymentCardView_borderRadius = R.styleable.MFPaymentCardView_borderRadius;
    public static final int MFPaymentCardView_cardHolderNameHint = R.styleable.MFPaymentCardView_cardHolderNameHint;
    public static final int MFPaymentCardView_cardNumberHint = R.styleable.MFPaymentCardView_cardNumberHint;
    public static final int MFPaymentCardView_expiryDateHint = R.styleable.MFPaymentCardView_expiryDateHint;
    public static final int MFPaymentCardView_cvvHint = R.styleable.MFPaymentCardView_cvvHint;
    public static final int MFPaymentCardView_cardHolderNameLabel = R.styleable.MFPaymentCardView_cardHolderNameLabel;
    public static final int MFPaymentCardView_cardNumberLabel = R.styleable.MFPaymentCardView_cardNumberLabel;
    public static final int MFPaymentCardView_expiryDateLabel = R.styleable.MFPaymentCardView_expiryDateLabel;
    public static final int MFPaymentCardView_cvvLabel = R.styleable.MFPaymentCardView_cvvLabel;
    public static final int MFPaymentCardView_showLabels = R.styleable.MFPaymentCardView_showLabels;
}
