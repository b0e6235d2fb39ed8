package lorvilia.opencart.mobikul.database.offline

/** The offline cache, under the name this package's callers import. */
typealias CartDatabase = lorvilia.opencart.mobikul.storage.database.CartDatabase
