package lorvilia.opencart.mobikul.hyperpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Named to the HyperPay checkout as the receiver of its ready notice; the app takes no action on it. */
class CheckoutBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}
