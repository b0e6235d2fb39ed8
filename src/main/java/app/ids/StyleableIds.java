package app.ids;

// This object is to handle styleable ids
public final class StyleableIds {
    /**
     * Each attribute array pairs with the flag below it; both flags are zero.
     */
    public static final int[] defaultAttrs = new int[]{2130969389};
    public static final int defaultFlag = 0;
    public static final int[] disabledAttrs = new int[]{2130969390};
    public static final int disabledFlag = 0;
}
