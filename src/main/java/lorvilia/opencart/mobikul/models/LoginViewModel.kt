/*
 * Backs the login screen through data binding, with username and password prefilled from string
 * resources. Each setter stores the new text, then notifies observers so bound views update.
 */
package lorvilia.opencart.mobikul.models

import android.content.Context
import androidx.databinding.BaseObservable
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.ActivityLoginBinding

class LoginViewModel(private val context: Context, private val loginBinding: ActivityLoginBinding) :
    BaseObservable() {
    var username: String = context.getString(R.string.demo_username)
        set(username) {
            field = username
            // Tells data-binding observers this property changed, so bound views refresh.
            notifyPropertyChanged(55)
        }
    var password: String = context.getString(R.string.demo_password)
        set(password) {
            field = password
            notifyPropertyChanged(38)
        }

}
