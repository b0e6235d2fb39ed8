/*
 * Opens the camera through ZXingScannerView and sends each decoded QR text to the QR login
 * request, closing the screen once a response arrives. A Timer started in onCreate shows an
 * invalid-QR toast every 5 seconds until onDestroy cancels it, and a main-thread Handler carries
 * each toast from the timer thread to the UI. The camera starts in onResume and stops in onPause,
 * onStop and onDestroy. The responded flag records whether the last login call got a response.
 */
package lorvilia.opencart.mobikul.qrScanner

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.Result
import com.marvel.orobaCenter.R
import me.dm7.barcodescanner.zxing.ZXingScannerView
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.showSnackbar
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class Scanner : Activity(), ZXingScannerView.ResultHandler {

    private var scannerView: ZXingScannerView? = null
    private var timer: Timer? = null
    private var responded = false

    /**
     * Creates a fresh Timer on each call. If a response has already arrived, the timer is
     * cancelled at once; otherwise InvalidQrTask first fires after 5000 ms and then repeats every
     * 5000 ms, e.g. at 5 s, 10 s and 15 s.
     */
    private fun restartTimer() {
        timer = Timer()

        if (responded) {
            timer!!.cancel()
            timer!!.purge()
            return
        }

        // Created here on the main thread, so tasks posted to it from the timer thread run on the
        // UI thread.
        val handler = Handler()
        val invalidQrTask = InvalidQrTask(handler, this)

        timer!!.schedule(invalidQrTask, 5000, 5000)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        scannerView = ZXingScannerView(this)   // Programmatically initialize the scanner view
        setContentView(R.layout.activity_scanner)
        // The layout must contain ViewIds.scannerContainer; if it does not, findViewById returns
        // null and the !! throws.
        findViewById<RelativeLayout>(ViewIds.scannerContainer)!!.addView(scannerView)
        findViewById<TextView>(ViewIds.instructionText)!!
            .text = resources.getString(R.string.qr_instruction, AppConstants.websiteUrl)

        restartTimer()
    }

    /**
     * True only when an active network exists and reports itself both connected and available;
     * with no active network it returns false without the other checks.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerView?.stopCamera()
        timer?.cancel()
        timer?.purge()
    }

    override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    override fun onResume() {  // Register ourselves as a handler for scan results.
        super.onResume()
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }

    override fun onStop() {
        super.onStop()
        scannerView?.stopCamera()
    }

    /**
     * Called for each decoded result. When offline it shows a snackbar and sends nothing;
     * otherwise it posts the text to the QR login request. A null result becomes the string "null"
     * through toString().
     */
    override fun handleResult(result: Result?) {
        try {
            if (!isNetworkAvailable(this)) {

                val msg = getString(R.string.intenet_unavailable)
                showSnackbar(this, msg, Toast.LENGTH_SHORT, null)

            } else {
                RetrofitCallback.qrCodeLogin(this,
                    result?.text.toString(),
                    RetrofitCustomCallback<BaseModel>(object : Callback<BaseModel> {
                        override fun onResponse(
                            call: Call<BaseModel>,
                            response: Response<BaseModel>?
                        ) {
                            // Any HTTP response counts as responded, whatever its body. The
                            // success toast appears only when the body's error field is 0, and the
                            // activity closes in every case.
                            responded = true
                            response?.let {
                                if (it.body()?.error == 0)
                                    Toast.makeText(
                                        this@Scanner,
                                        getString(R.string.qr_code_login_msg),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                            }
                            finish()
                        }

                        // A failed call does not finish the activity; the flag goes back to false
                        // and the stack trace is printed.
                        override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                            responded = false
                            t.printStackTrace()
                        }
                    }, this))

            }
        } catch (e: Exception) {
            // An exception thrown while checking the network or starting the request shows a
            // generic error toast and closes the scanner.
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.something_went_wrog), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Runs on the Timer's own thread, so it posts the toast to the handler instead of touching the
     * UI directly. It keeps its Scanner reference until the timer is cancelled.
     */
    private class InvalidQrTask(private val handler: Handler, private val scanner: Scanner) :
        TimerTask() {
        override fun run() {
            handler.post { showInvalidQrToast(scanner) }
        }

        private fun showInvalidQrToast(scanner: Scanner) {
            Toast.makeText(
                scanner,
                scanner.resources.getString(R.string.invalid_qr_code_msg),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
