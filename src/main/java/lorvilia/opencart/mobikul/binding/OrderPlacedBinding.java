/*
 * Finds the heading, message, included toolbar and continue button of the order-placed layout by
 * id, once, when constructed. Nothing is bound from data, so the screen sets their text and
 * listeners itself.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/** Binding of activity_order_placed; toolbarContainer is the included toolbar. */
public class OrderPlacedBinding extends PlainBinding {
    public final TextView heading, message;
    public final View toolbarContainer, continueButton;

    public OrderPlacedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        heading = root.findViewById(R.id.heading);
        message = root.findViewById(R.id.message);
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        continueButton = root.findViewById(R.id.continueButton);
    }
}
