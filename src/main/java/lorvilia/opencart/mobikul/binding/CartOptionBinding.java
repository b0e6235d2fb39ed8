package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/** Binding of item_cart_option: a name and a value (a cart line's option, or a row of the totals). */
public class CartOptionBinding extends PlainBinding {
    public final TextView optionName;
    public final TextView optionValue;

    public CartOptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        optionName = root.findViewById(R.id.cart_option_name);
        optionValue = root.findViewById(R.id.cart_option_value);
    }

    public static CartOptionBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_cart_option, null, false);
    }
}
