package lorvilia.opencart.mobikul.models

/** The row model that ItemActionHandler's actions take; they read none of its members. */
class ItemModel
