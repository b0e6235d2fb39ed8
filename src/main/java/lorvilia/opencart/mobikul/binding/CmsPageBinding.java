/*
 * Looks up the toolbar container and the web view once, by id, in the constructor and exposes them
 * as final fields; it binds no variables.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/** Binding of activity_cmspage (CMSPage): the toolbar's container and the web view. */
public class CmsPageBinding extends PlainBinding {
    public final View toolbarLayout;
    public final WebView webView;

    public CmsPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        webView = root.findViewById(R.id.webView);
    }
}
