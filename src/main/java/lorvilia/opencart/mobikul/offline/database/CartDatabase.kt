package lorvilia.opencart.mobikul.offline.database

/** The offline cache, under the name this package's callers import. */
typealias CartDatabase = lorvilia.opencart.mobikul.storage.database.CartDatabase
