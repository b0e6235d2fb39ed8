package lorvilia.opencart.mobikul.database.sqlite

/** The offline cache, under the name this package's callers import. */
typealias CartDatabase = lorvilia.opencart.mobikul.storage.database.CartDatabase
