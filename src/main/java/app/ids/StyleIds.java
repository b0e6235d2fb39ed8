package app.ids;

// This object is to handle style resources ids
public final class StyleIds {
    /**
     * Literal value, so it will not follow changes to the generated resources.
     */
    public static final int themeId = 2131886786;
}
