package lorvilia.opencart.mobikul.interfaces

/** The Clearable marker, under the name this package's callers import. */
typealias Clearable = lorvilia.opencart.mobikul.listener.Clearable
