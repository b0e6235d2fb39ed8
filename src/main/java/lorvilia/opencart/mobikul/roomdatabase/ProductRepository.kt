package lorvilia.opencart.mobikul.roomdatabase

import android.app.Activity
import android.content.Context
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail

/**
 * Reads the local database for the screens and keeps the lists it read until clearCache (the
 * home screen clears it on every resume) or until a new search word or viewed product is saved.
 */
class ProductRepository {
    companion object {
        private var products: List<ProductEntity>? = null
        private var searchWords: List<RecentlyViewedEntity>? = null

        fun getProducts(context: Context): List<ProductEntity>? =
            products ?: AppDataBase.getInstance(context).appDao().getProducts().also { products = it }

        fun getSearchWords(context: Context): List<RecentlyViewedEntity>? =
            searchWords ?: AppDataBase.getInstance(context).appDao().getSearchWords().also { searchWords = it }

        fun insertSearchWord(activity: Activity, entity: RecentlyViewedEntity) {
            AppDataBase.getInstance(activity).appDao().insertSearchWord(entity)
            searchWords = null
        }

        /** The product page saves each product it shows as the newest viewed one. */
        fun insertProduct(context: Context, product: ProductDetail) {
            AppDataBase.getInstance(context).appDao().insertProduct(
                ProductEntity(
                    product.productId, product.name, product.thumb, product.price, product.formattedSpecial, product.description,
                    null, product.model, product.quantity, product.tax, product.rating.toString(), null,
                    product.isCart, product.quantity?.toIntOrNull()?.let { it > 0 }, product.wishlistStatus
                )
            )
            products = null
        }

        /** Forgets every saved search word (the search screen's Clear). */
        fun clearSearchWords(context: Context) {
            AppDataBase.getInstance(context).appDao().deleteSearchWords()
            searchWords = null
        }

        fun clearCache(context: Context) {
            products = null
            searchWords = null
        }
    }
}
