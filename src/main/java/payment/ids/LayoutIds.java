package payment.ids;

// This object is to handle static layouts ids
public final class LayoutIds {
    /**
     * Literal layout ids that will not follow changes to generated resources.
     */
    public static final int cardViewLayoutId = 2131558620;
    public static final int titleLayoutId = 2131558732;
}
