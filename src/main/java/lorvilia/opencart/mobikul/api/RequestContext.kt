package lorvilia.opencart.mobikul.api

/** The context an API request is built for: the same holder ApiInterfaceBuilder's other callers pass. */
typealias RequestContext = lorvilia.opencart.mobikul.h5.ContextHolder
