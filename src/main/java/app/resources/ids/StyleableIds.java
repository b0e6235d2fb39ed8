/*
 * Exposes the Spinner styleable's attribute-id array, the form that obtainStyledAttributes
 * accepts, plus the constant 0.
 */
package app.resources.ids;

import com.marvel.orobaCenter.R;

public final class StyleableIds {

    public final static int [ ] attrIds = R.styleable.Spinner;

    public final static int zeroValue = 0;


}
