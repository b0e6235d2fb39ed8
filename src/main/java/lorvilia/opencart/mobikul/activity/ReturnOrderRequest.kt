/*
 * Requests the data for returning one product of an order and binds it to the return form.
 * onCreate sets up the data binding, the toolbar and the date button, then, when online, calls
 * fetchReturnRequest with the order and product ids from the launching intent. A response whose
 * error is not 1 is placed on the binding together with a ReturnReasonListener, and its reason
 * names fill the reason spinner, where ReturnReasonSelectedListener records the chosen reason's
 * id. The date button opens a picker whose confirmed date is written to the date field as
 * yyyy-MM-dd.
 */
package lorvilia.opencart.mobikul.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.DatePicker
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.binding.ReturnOrderRequestBinding
import lorvilia.opencart.mobikul.helper.Constant
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnReason
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest as ReturnOrderRequestModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.actions.ReturnReasonListener

class ReturnOrderRequest : BaseActivity() {
    /**
     * Assigned in onCreate before any request or click can reach the methods that read it.
     */
    lateinit var mBinding: ReturnOrderRequestBinding

    /**
     * Needs both ORDER_ID and PRODUCT_ID extras; each is asserted non-null. The wait dialog is
     * dismissed on both success and failure.
     */
    private fun fetchReturnRequest(intent: Intent) {
        val callback = object : Callback<ReturnOrderRequestModel> {
            override fun onFailure(call: Call<ReturnOrderRequestModel>, th: Throwable?) {
                DialogHelper.dismiss()
            }

            override fun onResponse(
                call: Call<ReturnOrderRequestModel>,
                response: Response<ReturnOrderRequestModel>
            ) {
                DialogHelper.dismiss()
                val returnOrderRequest = response.body()!!
                // An error value of 1 leaves the binding untouched; any other value binds the
                // request.
                if (returnOrderRequest.error != 1) {
                    showRequest(returnOrderRequest)
                }
            }
        }
        DialogHelper().showWaitDialog(this@ReturnOrderRequest)
        RetrofitCallback.returnDataRequest(
            this@ReturnOrderRequest, intent.getStringExtra(Constant.ORDER_ID)!!,
            intent.getStringExtra(Constant.PRODUCT_ID)!!, RetrofitCustomCallback(callback, this@ReturnOrderRequest))
    }

    private fun showRequest(request: ReturnOrderRequestModel) {
        mBinding.request = request
        mBinding.listener = ReturnReasonListener(this, mBinding)
        // An empty reason list leaves the spinner without an adapter.
        if (request.returnReasons!!.isNotEmpty()) {
            populateReasonSpinner(request.returnReasons!!)
        }
    }

    /**
     * The calendar starts at today, so the picker opens on the current date. No listener is passed
     * to the constructor; instead the positive button reads the picker's current values and calls
     * the date listener itself.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            this,
            R.style.AlertDialogTheme, null,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        val date: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                calendar[Calendar.YEAR] = year
                // DatePicker months are zero-based like Calendar's, so no offset is needed.
                // Picking 14 February 2010 gives monthOfYear 1, which formats as 2010-02-14.
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                //Order Date 2010-02-14
                val myFormat = "yyyy-MM-dd"
                // Locale.US keeps the digits and separators ASCII whatever the device locale is.
                val sdf: SimpleDateFormat = SimpleDateFormat(myFormat, Locale.US)
                mBinding.dateField.text = sdf.format(calendar.time)
            }
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val d: DatePicker = datePickerDialog.datePicker
                    date.onDateSet(d, d.year, d.month, d.dayOfMonth)
                }
            })
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog!!.cancel()
                }
            })
        datePickerDialog.show()
        datePickerDialog.setCancelable(true)
        datePickerDialog.setCanceledOnTouchOutside(true)
    }
    /**
     * Names are collected in the same order as returnReasons, so spinner position i matches
     * returnReasons[i], which the selection listener relies on. Each name is asserted non-null.
     */
    private fun populateReasonSpinner(returnReasons: List<ReturnReason>) {
        val reasonSpinner = mBinding.reason
        val reasons = ArrayList<String>()
        for (i in returnReasons.indices) {
            reasons.add(returnReasons[i].name!!)
        }
        val arrayAdapter = ArrayAdapter(this, R.layout.item_spinner, reasons)
        reasonSpinner.adapter = arrayAdapter
        reasonSpinner.setOnItemSelectedListener(
            ReturnReasonSelectedListener(reasonSpinner,returnReasons)
        )
    }

    fun isNetworkAvailable(): Boolean {
        val activeNetworkInfo = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
    }

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_return_order_request)
        val toolbar: Toolbar = mBinding.toolbarContainer!!.findViewById<Toolbar>(R.id.toolbar)!!
        setupToolbar(this, toolbar, resources.getString(R.string.prod_return), true)
        mBinding.dateButton.setOnClickListener(View.OnClickListener { v: View? ->
            showDatePicker()
        })
        // Offline: an error dialog is shown and no request is made.
        if (!isNetworkAvailable()) {
            showNetworkErrorDialog(this)
        } else {
            fetchReturnRequest(intent)
        }
    }
}
