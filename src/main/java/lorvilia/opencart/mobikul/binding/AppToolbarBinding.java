package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

/**
 * Binding of app_toolbar, the toolbar included in activity_main: the toolbar itself, its title
 * text and the store logo. It has no variables; CustomerViewModel styles it.
 */
public class AppToolbarBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView title;
    public final ImageView toolbarLogo;

    public AppToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) root;
        title = root.findViewById(R.id.title);
        toolbarLogo = root.findViewById(R.id.toolbar_logo);
        setRootTag(root);
    }

    public static AppToolbarBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.app_toolbar, null, false);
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
