package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

/** Binding of activity_cmspage (CMSPage): the toolbar's container and the web view. */
public class CmsPageBinding extends ViewDataBinding {
    public final View toolbarLayout;
    public final WebView webView;

    public CmsPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        webView = root.findViewById(R.id.webView);
        setRootTag(root);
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
