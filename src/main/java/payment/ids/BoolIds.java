package payment.ids;

public final class BoolIds {
    /**
     * Literal bool id (is_phone); it does not track regenerated resource values.
     */
    public static final int isPhoneId = 2131034115;
}
