/*
 * Abstract base for the language row binding. It holds the two views the subclass resolves and
 * passes up, plus the model and listener fields, and leaves setModel and setListener abstract so
 * the implementation can mark its dirty bits and request a rebind. setData and setHandler only
 * forward to those setters.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.LanguageChanger;
import lorvilia.opencart.mobikul.models.SelectOption;

/**
 * Binding of simple_item, one language row; SimpleItemBindingImpl does the binding. data and handler
 * are the adapter's names for model and listener.
 */
public abstract class SimpleItemBinding extends ViewDataBinding {
    public final TextView valueText;
    public final LinearLayout itemLayout;

    protected SelectOption model;
    protected LanguageChanger listener;

    /**
     * The views arrive already resolved from the subclass's binding slots instead of being looked
     * up here. localFieldCount goes straight to ViewDataBinding.
     */
    protected SimpleItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView valueText, LinearLayout itemLayout) {
        super(bindingComponent, root, localFieldCount);
        this.valueText = valueText;
        this.itemLayout = itemLayout;
    }

    /**
     * No parent is passed, so the root comes back unattached.
     */
    public static SimpleItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.simple_item, null, false);
    }

    public SelectOption getModel() {
        return model;
    }

    public abstract void setModel(SelectOption model);

    public LanguageChanger getListener() {
        return listener;
    }

    public abstract void setListener(LanguageChanger listener);

    public void setData(SelectOption data) {
        setModel(data);
    }

    public void setHandler(LanguageChanger handler) {
        setListener(handler);
    }
}
