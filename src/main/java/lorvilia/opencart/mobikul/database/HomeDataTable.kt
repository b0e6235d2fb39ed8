/*
 * Pairs a HomeDataModel with a Long id in one immutable value.
 */
package lorvilia.opencart.mobikul.database

import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel

data class HomeDataTable(
    val id: Long,
    val homeDataModel: HomeDataModel
)
