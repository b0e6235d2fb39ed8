/*
 * Gives ErrorDialog's bordered toast its box and message views, found once by id at construction.
 * It carries no variables, so the binding machinery has nothing to track: no pending bindings, an
 * empty executeBindings and no field observers.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

/**
 * Binding of simple_toast, the view of ErrorDialog's bordered toast: the box and its message. It
 * has no variables; ErrorDialog writes the views directly.
 */
public class SimpleToastBinding extends ViewDataBinding {
    public final LinearLayout layout;
    public final TextView message;

    public SimpleToastBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        layout = root.findViewById(R.id.layout);
        message = root.findViewById(R.id.message);
        setRootTag(root);
    }

    /**
     * Inflates simple_toast with no parent and without attaching it, leaving the caller to place
     * the root view.
     */
    public static SimpleToastBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.simple_toast, null, false);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
