/*
 * Reads and writes the products and search_words tables with raw SQL on the helper's
 * readableDatabase and writableDatabase, and opens no connection of its own. Rows are read by
 * column position and written by column name, so a column changed in one place must be changed in
 * the other too. Both inserts replace on conflict, and that is what sets the list order.
 */
package lorvilia.opencart.mobikul.roomdatabase

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * The queries of the local database. Lists come newest first.
 */
class AppDao(private val dataBase: AppDataBase) {

    fun getProducts(): List<ProductEntity> {
        val products = ArrayList<ProductEntity>()
        dataBase.readableDatabase.rawQuery(
            "SELECT product_id, name, image, price, special_price, description, link, sku, stock, tax, rating, cart_qty, in_cart, available, wishlisted FROM products ORDER BY rowid DESC",
            null
        ).use { c ->
            while (c.moveToNext()) {
                // Indexes 0 to 14 follow the SELECT list above. The first twelve text columns go
                // through getString, which yields null for a NULL cell, and in_cart, available and
                // wishlisted go through flag.
                products.add(
                    ProductEntity(
                        c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                        c.getString(10), c.getString(11), flag(c, 12), flag(c, 13), flag(c, 14)
                    )
                )
            }
        }
        return products
    }

    fun getSearchWords(): List<RecentlyViewedEntity> {
        val words = ArrayList<RecentlyViewedEntity>()
        dataBase.readableDatabase.rawQuery("SELECT id, word FROM search_words ORDER BY id DESC", null).use { c ->
            while (c.moveToNext()) {
                val entity = RecentlyViewedEntity()
                entity.id = c.getInt(0)
                entity.word = c.getString(1)
                words.add(entity)
            }
        }
        return words
    }

    /** A word searched again replaces its old row, so it moves to the top. */
    fun insertSearchWord(entity: RecentlyViewedEntity) {
        val values = ContentValues()
        // With id left out, AUTOINCREMENT gives a new, higher id. For example, with rows 1 "shoes"
        // and 2 "bag", inserting "shoes" deletes row 1 through the UNIQUE word and adds row 3, so
        // getSearchWords returns shoes, bag. A set id is stored as given instead.
        entity.id?.let { values.put("id", it) }
        values.put("word", entity.word)
        dataBase.writableDatabase.insertWithOnConflict("search_words", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** A product viewed again replaces its old row, so it moves to the top. */
    fun insertProduct(product: ProductEntity) {
        val values = ContentValues()
        val texts = arrayOf(product.productId, product.name, product.image, product.price, product.specialPrice,
            product.shortDescription, product.link, product.sku, product.stockStatus, product.productTax,
            product.rating, product.cartQty)
        // TEXT_COLUMNS and texts are paired by index, so both need the same twelve entries in the
        // same order; shortDescription lands in description, stockStatus in stock and productTax
        // in tax.
        TEXT_COLUMNS.forEachIndexed { i, column -> values.put(column, texts[i]) }
        // The flags are stored as 1 or 0, or as NULL when null, and flag turns them back into
        // true, false or null.
        values.put("in_cart", product.inCart)
        values.put("available", product.available)
        values.put("wishlisted", product.wishlisted)
        dataBase.writableDatabase.insertWithOnConflict("products", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deleteSearchWords() {
        dataBase.writableDatabase.delete("search_words", null, null)
    }

    /**
     * These deletes don't reset AUTOINCREMENT's counter, so words added later still get higher ids
     * than any earlier word.
     */
    fun deleteAll() {
        dataBase.writableDatabase.delete("products", null, null)
        dataBase.writableDatabase.delete("search_words", null, null)
    }

    private companion object {
        val TEXT_COLUMNS = arrayOf("product_id", "name", "image", "price", "special_price", "description", "link", "sku", "stock", "tax", "rating", "cart_qty")
    }

    private fun flag(c: Cursor, column: Int): Boolean? = if (c.isNull(column)) null else c.getInt(column) != 0
}
