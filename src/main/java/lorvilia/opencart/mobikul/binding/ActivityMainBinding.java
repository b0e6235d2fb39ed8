/*
 * Finds the home screen's views once under its DrawerLayout root and wraps the toolbar and bottom
 * bar in their own bindings. homeData and appTheme are the only values that rebind views: each
 * setter sets its bit in dirty and schedules a rebind. executeBindings takes and clears the bits
 * under the lock and redoes only the flagged parts. The event handler, presenter, name, e-mail and
 * customer id are only stored so callers can read them back.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.HomePageController;
import lorvilia.opencart.mobikul.handler.SplashEventHandler;
import lorvilia.opencart.mobikul.image.HomeSections;
import lorvilia.opencart.mobikul.image.ThemeViewStyler;
import lorvilia.opencart.mobikul.model.AppTheme;
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel;

/**
 * Binding of activity_main, the home screen. It holds the screen's views and its two included
 * layouts (the toolbar, and the bottom navigation, which MainActivity calls bottomNavBinding and
 * MainActivityObserver calls bottomNav). Writing homeData fills the drawer's category, language,
 * currency, footer menu and social link lists;
 * writing appTheme shows the theme's logo or title in the toolbar. Bits: 0x1 homeData, 0x2
 * appTheme.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout headerLayout;
    public final AppToolbarBinding toolbarBinding;
    public final AutoCompleteTextView searchEdt;
    public final ImageView srchImg;
    public final FrameLayout overlayFrame;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final NestedScrollView nestedScrollView;
    public final LinearLayout llMainPage;
    public final FrameLayout homeContainer;
    public final FrameLayout fragmentFrame;
    public final FrameLayout fragmentContainer;
    public final FrameLayout detailContainer;
    public final LinearLayout sortByLayout;
    public final View bottomBar;
    public final BottomNavBinding bottomNavBinding;
    public final BottomNavBinding bottomNav;
    public final LinearLayout placeholderLayout;
    public final RecyclerView drawerCategories;
    public final RecyclerView drawerLanguages;
    public final RecyclerView drawerCurrencies;
    public final RecyclerView drawerFooter;
    public final RecyclerView drawerSocial;

    private HomeDataModel homeData;
    private SplashEventHandler eventHandler;
    private HomePageController presenter;
    private AppTheme appTheme;
    private String name;
    private String email;
    private String customerId;

    private long dirty;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout's root must be the DrawerLayout; any other root throws ClassCastException
        // here.
        drawerLayout = (DrawerLayout) root;
        contentLayout = root.findViewById(R.id.contentLayout);
        headerLayout = root.findViewById(R.id.headerLayout);
        // The toolbar binding is built on the included toolbar view, so its fields are looked up
        // under that view only.
        toolbarBinding = new AppToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar));
        searchEdt = root.findViewById(R.id.search_edt);
        srchImg = root.findViewById(R.id.srch_img);
        overlayFrame = root.findViewById(R.id.overlayFrame);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        nestedScrollView = root.findViewById(R.id.nestedScrollView);
        llMainPage = root.findViewById(R.id.llMainPage);
        homeContainer = root.findViewById(R.id.homeContainer);
        fragmentFrame = root.findViewById(R.id.fragmentFrame);
        fragmentContainer = root.findViewById(R.id.fragmentContainer);
        detailContainer = root.findViewById(R.id.detailContainer);
        sortByLayout = root.findViewById(R.id.sortByLayout);
        bottomBar = root.findViewById(R.id.bottomBar);
        bottomNavBinding = new BottomNavBinding(bindingComponent, bottomBar);
        // Both names hold the same BottomNavBinding instance, so a change made through either is
        // seen through the other.
        bottomNav = bottomNavBinding;
        placeholderLayout = root.findViewById(R.id.placeholderLayout);
        drawerCategories = root.findViewById(R.id.drawer_categories);
        drawerLanguages = root.findViewById(R.id.drawer_languages);
        drawerCurrencies = root.findViewById(R.id.drawer_currencies);
        drawerFooter = root.findViewById(R.id.drawer_footer);
        drawerSocial = root.findViewById(R.id.drawer_social);
        setRootTag(root);
        // Sets all bits so the first bind covers both the drawer lists and the header logo.
        invalidateAll();
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached to one.
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
    }

    public HomeDataModel getHomeData() {
        return homeData;
    }

    /**
     * The new object isn't compared with the current one, so passing the same instance again still
     * marks it dirty. Several sets before the next frame merge into one bind of the latest value.
     */
    public void setHomeData(HomeDataModel homeData) {
        this.homeData = homeData;
        synchronized (this) {
            dirty |= 0x1L;
        }
        requestRebind();
    }

    /** Rebinds the home data, e.g. after its products' wishlist flags were changed in place. */
    public void updateHomeData(HomeDataModel homeData) {
        // This works because setHomeData flags bit 0x1 on every call, even for the same object.
        setHomeData(homeData);
    }

    public SplashEventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(SplashEventHandler eventHandler) {
        // This setter, like the presenter, name, e-mail and customer id setters below, stores the
        // value without setting a dirty bit or asking for a rebind.
        this.eventHandler = eventHandler;
    }

    public HomePageController getPresenter() {
        return presenter;
    }

    public void setPresenter(HomePageController presenter) {
        this.presenter = presenter;
    }

    public AppTheme getAppTheme() {
        return appTheme;
    }

    public void setAppTheme(AppTheme appTheme) {
        this.appTheme = appTheme;
        synchronized (this) {
            dirty |= 0x2L;
        }
        requestRebind();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 is both bits, homeData and appTheme.
            dirty = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock the setters write it under.
            return dirty != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits together means a set that happens while binding flags
            // the next pass instead of being lost.
            dirtyFlags = dirty;
            dirty = 0;
        }
        // With bit 0x1 set but homeData null, the drawer lists keep whatever they showed before.
        if ((dirtyFlags & 0x1L) != 0 && homeData != null) {
            HomeSections.setupCategories(drawerCategories, homeData.getCategories());
            HomeSections.setupLanguages(drawerLanguages, homeData.getLanguages());
            HomeSections.setupCurrencies(drawerCurrencies, homeData.getCurrencies());
            HomeSections.setupFooterMenu(drawerFooter, homeData.getFooterMenu());
            HomeSections.setupSocialLinks(drawerSocial, homeData.getSocial());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // appTheme itself isn't passed; loadHeaderLogo gets only the toolbar, title and logo
            // views.
            ThemeViewStyler.loadHeaderLogo(toolbarBinding.toolbar, toolbarBinding.title, toolbarBinding.toolbarLogo);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked through the base class; rebinding comes only from the
        // setters above.
        return false;
    }
}
