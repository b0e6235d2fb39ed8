package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/**
 * Binding of app_toolbar, the toolbar included in activity_main: the toolbar itself, its title
 * text and the store logo. It has no variables; ActivityMainBinding styles it.
 */
public class AppToolbarBinding extends PlainBinding {
    public final Toolbar toolbar;
    public final TextView title;
    public final ImageView toolbarLogo;

    public AppToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = (Toolbar) root;
        title = root.findViewById(R.id.title);
        toolbarLogo = root.findViewById(R.id.toolbar_logo);
    }

    public static AppToolbarBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.app_toolbar, null, false);
    }
}
