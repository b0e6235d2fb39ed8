/*
 * Keeps one observable flag for data binding; assigning it stores the value and notifies listeners
 * so bound views refresh.
 */
package lorvilia.opencart.mobikul.model

import androidx.databinding.BaseObservable

@Suppress("unused")
class ProgressBarModelClass: BaseObservable() {

    var loadProgressBarTemp = false
        set(loadProgressBar) {
            field = loadProgressBar
            // generated binding id of this property
            notifyPropertyChanged(31)
        }
}
