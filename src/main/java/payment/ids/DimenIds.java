package payment.ids;

public final class DimenIds {
    /**
     * Literal dimension id; it does not track regenerated resource values.
     */
    public static final int dimenId = 2131034115;
}
