package lorvilia.opencart.mobikul.helper

/** Extra keys of the return screens; RETURN_ID is the key OrderReviewAdapter writes (AppConstants.returnId). */
object Constant {
    const val RETURN_ID = "return_id"
    const val ORDER_ID = "order_id"
    const val PRODUCT_ID = "product_id"
}
