/*
 * Shows the order confirmation using the "heading" and "message" intent extras and sets the stored
 * cart count to "0". It also shows a timed alert with the same message. Continue opens
 * MainActivity with updateHome set to true, and Back opens MainActivity with CLEAR_TOP; both close
 * this screen.
 */
package lorvilia.opencart.mobikul

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.OrderPlacedBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.editSharedPreferences
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.image.DialogHelper

/**
 * This class load the activity which will order placed successfully page.
 */
class OrderPlaceActivity : BaseActivity() {

    lateinit var binding: OrderPlacedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `extras!!` calls below throw if the activity was started without extras.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_placed) as OrderPlacedBinding
        /* Init data */

        binding.heading.text = intent.extras!!.getString("heading")
        // The message is parsed as HTML so that markup in it is rendered.
        binding.message.text =
            Html.fromHtml(intent.extras!!.getString("message"))

        setupToolbar(
            this,
            binding.toolbarContainer?.findViewById(R.id.toolbar) as Toolbar?,
            getString(R.string.order_placed),
            true
        )

        // Sets cartItems under the customer data preferences to "0", since the cart has been used
        // up by the order.
        editSharedPreferences(this, AppConstants.customerDataKey) { putString("cartItems", "0") }

        // If the "message" extra is missing, toString() turns the null into the text "null".
        DialogHelper().showTimedAlert(this, intent.extras!!.getString("message").toString())

        binding.continueButton.setOnClickListener {
            /* Start home activity */
            startActivityWithTransition(
                MainActivity::class.java,
                { putExtra("updateHome", true) })
            // Finishing after the start keeps this screen out of the back stack.
            finish()
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true makes the options menu from BaseActivity visible.
        return true
    }

    /**
     * Back press override
     */
    override fun onBackPressed() {
        System.out.println(" ************************** ")
        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP closes the activities above an existing MainActivity, so Back does not
            // return to the checkout screens.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }
}
