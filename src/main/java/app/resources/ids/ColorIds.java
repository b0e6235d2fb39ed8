/*
 * Keeps four generated color resource ids as static constants that other code can refer to.
 */
package app.resources.ids;

import com.marvel.orobaCenter.R;

public final class ColorIds {

    public final static int firstId = R.color.Silver;

    public final static int secondId = R.color.SlateGray;

    public final static int thirdId = R.color.White;

    public final static int fourthId = R.color.colorPrimary;
}
