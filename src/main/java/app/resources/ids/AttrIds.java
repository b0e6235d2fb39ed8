/*
 * Keeps two generated attribute resource ids as static constants, under position-based names.
 */
package app.resources.ids;

import com.marvel.orobaCenter.R;

public final class AttrIds {

    public final static int firstId = R.attr.thumbTint;
    public final static int secondId = R.attr.useMaterialThemeColors;
}
