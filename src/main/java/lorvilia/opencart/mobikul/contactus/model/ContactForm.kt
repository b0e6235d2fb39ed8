package lorvilia.opencart.mobikul.contactus.model

import androidx.databinding.BaseObservable

// The numbers passed to notifyPropertyChanged are the generated data binding property ids.
class ContactForm : BaseObservable() {
    /**
     * Every set fires its property change, even if the value is unchanged, including the prefill
     * done in ContactUsViewModel.
     */
    var name: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(37)
        }

    var email: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(18)
        }

    var enquiry: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(19)
        }
}
