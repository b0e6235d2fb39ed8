/*
 * Creates both tables when the database file is first opened at version 1, and holds a single
 * AppDao bound to this helper, which opens the database only when a query first asks for it.
 */
package lorvilia.opencart.mobikul.roomdatabase

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local database (one per process): the products the customer viewed and the words
 * the customer searched for. Reached through appDao().
 */
class AppDataBase private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "app_database.db", null, 1) {

    private val dao = AppDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE products (product_id TEXT PRIMARY KEY, name TEXT, image TEXT, price TEXT, special_price TEXT, description TEXT, link TEXT, sku TEXT, stock TEXT, tax TEXT, rating TEXT, cart_qty TEXT, in_cart INTEGER, available INTEGER, wishlisted INTEGER)")
        // The UNIQUE on word is what lets insertSearchWord's replace drop the older row of the
        // same word.
        db.execSQL("CREATE TABLE search_words (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT UNIQUE)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun appDao(): AppDao = dao

    companion object {
        private var instance: AppDataBase? = null

        /**
         * Synchronized, so two threads can't both create a helper; it is built on the application
         * context, not the caller's.
         */
        @Synchronized
        fun getInstance(context: Context): AppDataBase =
            instance ?: AppDataBase(context).also { instance = it }
    }
}
