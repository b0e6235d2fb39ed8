/*
 * Keeps four generated string resource ids as static constants, named by position rather than by
 * the text they point to.
 */
package app.resources.ids;

import com.marvel.orobaCenter.R;

public final class StringIds {

    public final static int firstId = R.string.address_input_line1;

    public final static int secondId = R.string.add_address;

    public final static int thirdId = R.string.add_phone_number;

    public final static int fourthId = R.string.button_text_accept_location_permissions;

}
