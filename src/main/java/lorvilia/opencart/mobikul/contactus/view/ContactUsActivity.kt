/*
 * Shows the contact-us screen. onCreate inflates the layout and builds the view model through its
 * factory. It then fills the binding's viewModel, handler and adapterModel, and from then on each
 * new store location replaces the handler. Tapping the container shows or hides the card.
 */
package lorvilia.opencart.mobikul.contactus.view

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.binding.BaseContactUsBinding
import lorvilia.opencart.mobikul.contactus.model.StoreLocation
import lorvilia.opencart.mobikul.contactus.viewmodel.ContactUsViewModel
import lorvilia.opencart.mobikul.contactus.viewmodel.ContactUsViewModelFactory
import lorvilia.opencart.mobikul.helper.setupToolbar

class ContactUsActivity : BaseActivity() {

    lateinit var mBinding: BaseContactUsBinding
    lateinit var mViewModel: ContactUsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_contact_us)
        mViewModel =
            ViewModelProvider(
                this, ContactUsViewModelFactory(this)
            )[ContactUsViewModel::class.java]
        mViewModel.context = this
        setupToolbar(
            mBinding.divider?.findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.contact_us),
            true
        )
        mBinding.viewModel = mViewModel
        // This sets only whatever location is held now; the observer registered next replaces it
        // on each emission.
        mBinding.handler = mViewModel.storeLocation.value
        mBinding.adapterModel = mViewModel.contactForm
        // This runs after the binding fields are set, because both helpers read mBinding and
        // mViewModel.
        observeState()
        setupClickListeners()
    }

    private fun toggleVisibility(view: View) {
        // The card flips between VISIBLE and GONE only, so an INVISIBLE card becomes VISIBLE.
        if (mBinding.cardView.visibility == View.VISIBLE) {
            mBinding.cardView.visibility = View.GONE
        } else {
            mBinding.cardView.visibility = View.VISIBLE
        }
    }

    private fun observeState() {
        mViewModel.storeLocation.observe(this) { state ->
            updateState(state)
        }
    }

    private fun updateState(state: StoreLocation) {
        mBinding.handler = state
    }

    fun setupClickListeners() {
        mBinding.container.setOnClickListener { toggleVisibility(it) }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true keeps the menu shown, whatever the base class returned.
        return true
    }
}
