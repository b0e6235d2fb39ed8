package lorvilia.opencart.mobikul.models

/**
 * A category row of the drawer, the home category strip and the sub-category grids. path is the
 * category id path that the listing opens with; childStatus tells whether it has sub-categories.
 */
class CategoryItem(
    var name: String,
    var path: String?,
    var image: String?,
    var icon: String?,
    var dominantColor: String?,
    var childStatus: Boolean?
)
