package lorvilia.opencart.mobikul.storage.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The offline cache of server answers: one JSON string per key and optional id (e.g.
 * "getHomepage", "productCategory" + category id, "AddToCart"). Saving a key and id again replaces
 * the row. A read gives a cursor over the matching row whose column 0 is the JSON; the caller
 * closes it.
 */
class CartDatabase(context: Context) : SQLiteOpenHelper(context, "offline_cache.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE cache (cache_key TEXT NOT NULL, cache_id TEXT NOT NULL, data TEXT, PRIMARY KEY (cache_key, cache_id))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** A null id is stored and looked up as "". */
    fun saveData(key: String, json: String?, id: String?) {
        val values = ContentValues()
        values.put("cache_key", key)
        values.put("cache_id", id ?: "")
        values.put("data", json)
        writableDatabase.insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun loadData(key: String, id: String?): Cursor? =
        readableDatabase.query("cache", arrayOf("data"), "cache_key = ? AND cache_id = ?", arrayOf(key, id ?: ""), null, null, null)
}
