/*
 * Forwards each connectivity broadcast to its listener as one boolean: true when the active
 * network is connected or connecting, false when there is none.
 */
package lorvilia.opencart.mobikul.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

class ConnectivityReceiver(private val connectivityReceiverListener: ConnectivityListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // context must be non-null, because the cast rejects null.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = manager.activeNetworkInfo

        connectivityReceiverListener.onConnectivityChanged(
            activeNetwork != null && activeNetwork.isConnectedOrConnecting
        )
    }

    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }
}
