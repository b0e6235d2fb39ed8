/*
 * Contract for deleting cart rows by product id, inserting a row, and listing every row.
 */
package lorvilia.opencart.mobikul.cart

interface CartTableDao {

    fun deleteByProductId(productId: String): Int

    fun insert(cartTable: AddCartTable)

    fun getAll(): MutableList<AddCartTable>

}
