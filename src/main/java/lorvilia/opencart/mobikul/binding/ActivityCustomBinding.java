/*
 * Finds the custom page's toolbar container, progress bar and page container under the root, and
 * stores the page's data and controller so they can be read back later.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.HomePageController;
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel;

/**
 * Binding of activity_custom (CustomActivity): the toolbar's container, the progress and the
 * page's container; it keeps the page's data and its section handler.
 */
public class ActivityCustomBinding extends PlainBinding {
    public final View toolbarLayout;
    public final View progressBar;
    public final LinearLayout llMainPage;

    /**
     * homeData and handler are plain fields: setting them triggers no rebind and changes no view,
     * so any view update based on them is left to the caller.
     */
    private HomeDataModel homeData;
    private HomePageController handler;

    public ActivityCustomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        progressBar = root.findViewById(R.id.custom_progress_bar);
        llMainPage = root.findViewById(R.id.llMainPage);
    }

    public HomeDataModel getHomeData() {
        return homeData;
    }

    public void setHomeData(HomeDataModel homeData) {
        this.homeData = homeData;
    }

    public HomePageController getHandler() {
        return handler;
    }

    public void setHandler(HomePageController handler) {
        this.handler = handler;
    }
}
