/*
 * Finds the three row views by id once at construction and exposes them as final fields; it holds
 * no variables and leaves all text writing to its caller.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/** Binding of feature_item, a feature row: name, divider and value; FeatureListAdapter writes them. */
public class FeatureItemBinding extends PlainBinding {
    public final TextView titleView;
    public final View extraView;
    public final TextView valueView;

    public FeatureItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        titleView = root.findViewById(R.id.titleView);
        extraView = root.findViewById(R.id.extraView);
        valueView = root.findViewById(R.id.valueView);
    }

    /**
     * Inflated without a parent, so the caller must attach the returned root.
     */
    public static FeatureItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.feature_item, null, false);
    }
}
