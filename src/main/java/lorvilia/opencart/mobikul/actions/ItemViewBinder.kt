/*
 * Declares product binding hooks for the image, the wishlist button and the loading state; every
 * body is empty, so calling one changes no view.
 */
package lorvilia.opencart.mobikul.actions

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.ybq.android.spinkit.SpinKitView

import lorvilia.opencart.mobikul.models.ProductItem

class ItemViewBinder {
    fun bindProductView(productImage: View, productData: ProductItem) {

    }

    fun bindWishlistState(wishlistBtn: View, product: ProductItem) {
    }


    fun bindLoadingState(productContentView: View, product: ProductItem, progress_bar_txt: TextView, mProgressBar: SpinKitView, mBuyBtn: ImageView) {
    }

}
