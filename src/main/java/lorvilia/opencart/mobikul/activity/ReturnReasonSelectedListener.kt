/*
 * Keeps the spinner's tag set to the id of the return reason currently selected.
 */
package lorvilia.opencart.mobikul.activity

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnReason

class ReturnReasonSelectedListener(
    private val spinner: Spinner,
    private val returnReasons: List<ReturnReason>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position indexes the list directly, since the adapter lists the names in the same order.
        spinner.tag = returnReasons[position].returnReasonId
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
