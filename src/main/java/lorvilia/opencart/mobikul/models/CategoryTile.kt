package lorvilia.opencart.mobikul.models

/**
 * A tile of the categories tab (SubCategoryV3Theme, CategoryTileAdapter): position is its place in
 * the list; id is the category path the listing opens with (CategoryOpener).
 */
class CategoryTile(
    var icon: String?,
    var name: String,
    var path: String?,
    var position: Int,
    var dominantColorIcon: String?,
    var childStatus: Boolean?,
    var image: String?
) {
    val id: String?
        get() = path
}
