/*
 * Gathers view resource ids from the app's generated R.id class under role names, so other code
 * reads them from one place.
 */
package payment.ids;

import com.marvel.orobaCenter.R;

// This object is to handle Views ids
public final class ViewIds {
    public static final int cancelButtonId = R.id.custom_back_button_id;
    public static final int webViewId = R.id.mf_logo_image_id;
    public static final int payButtonId = R.id.custom_pay_button_id;
    public static final int titleId = R.id.custom_title_text_view_id;
}
