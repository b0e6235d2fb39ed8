/*
 * Abstract holder for the six views of an option value cell. The subclass constructor passes the
 * views in; they are not looked up here, so the subclass decides how they are found. It passes
 * localFieldCount to ViewDataBinding unchanged and adds no rebind logic.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of EmptyOptionBinding (product_options_of_option, one option value): its views, no variables. */
public abstract class EmptyOptionBaseBinding extends ViewDataBinding {
    public final CardView colorCard;
    public final ImageView emptyOptionIcon;
    public final ImageView emptyOptionText;
    public final TextView label;
    public final LinearLayout rootLayout;
    public final RelativeLayout labelContainer;

    /**
     * ViewDataBinding's constructor runs before these fields are assigned, so the views are not
     * yet set while super runs.
     */
    protected EmptyOptionBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CardView colorCard, ImageView emptyOptionIcon, ImageView emptyOptionText, TextView label,
            LinearLayout rootLayout, RelativeLayout labelContainer) {
        super(bindingComponent, root, localFieldCount);
        this.colorCard = colorCard;
        this.emptyOptionIcon = emptyOptionIcon;
        this.emptyOptionText = emptyOptionText;
        this.label = label;
        this.rootLayout = rootLayout;
        this.labelContainer = labelContainer;
    }
}
