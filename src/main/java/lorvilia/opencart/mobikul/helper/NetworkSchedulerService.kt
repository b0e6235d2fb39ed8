/*
 * Toasts connection changes while its job runs. onStartJob registers a ConnectivityReceiver for
 * connectivity broadcasts; onCreate builds that receiver with this service as its listener.
 * onStopJob unregisters it.
 */
package lorvilia.opencart.mobikul.helper

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
class NetworkSchedulerService : JobService(), ConnectivityReceiver.ConnectivityListener {

    private lateinit var checkConnectivityBroadcastReceiver: ConnectivityReceiver

    override fun onConnectivityChanged(isConnected: Boolean) {
        Toast.makeText(
            applicationContext, if (isConnected) "Connected" else "Not Connected",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreate() {
        super.onCreate()
        checkConnectivityBroadcastReceiver = ConnectivityReceiver(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        registerReceiver(checkConnectivityBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // True tells the system the job keeps running after this method returns.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        unregisterReceiver(checkConnectivityBroadcastReceiver)
        // onStartJob must have registered the receiver first; returning true asks the system to
        // reschedule the job.
        return true
    }
}
