/*
 * Exposes the views of a newsletter choice layout, a title, a divider and a radio group with two
 * buttons, for callers to read directly. It declares no bound variables and no setters.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class BaseNewsLetterBinding extends ViewDataBinding {
    public final RadioGroup radioGroup;
    public final RadioButton radioButton;
    public final TextView titleView;
    public final View divider;
    public final RadioButton secondRadioButton;

    /**
     * The radio group, both radio buttons, the title and the divider are each kept in a public
     * final field.
     */
    protected BaseNewsLetterBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioGroup radioGroup, RadioButton radioButton, TextView titleView, View divider, MaterialCardView cardView, RadioButton secondRadioButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioGroup = radioGroup;
        this.radioButton = radioButton;
        this.titleView = titleView;
        this.divider = divider;
        this.secondRadioButton = secondRadioButton;
    }
}
