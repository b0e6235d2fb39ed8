/*
 * Finds the app bar, toolbar, tab layout and view pager by id once in the constructor and exposes
 * them as final fields for the owning screen to wire. It binds no variables and does no work of
 * its own.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.marvel.orobaCenter.R;

/** Binding of activity_dash_board_new: the app bar with its toolbar and tabs, and the tabs' pager. */
public class DashBoardBinding extends PlainBinding {
    public final AppBarLayout appbar;
    public final Toolbar toolbar;
    public final TabLayout dashboardTablayout;
    public final ViewPager dashboardPager;

    public DashBoardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the inflated layout lacks the id, and the field then
        // stays null.
        appbar = root.findViewById(R.id.appbar);
        toolbar = root.findViewById(R.id.toolbar);
        dashboardTablayout = root.findViewById(R.id.dashboard_tablayout);
        dashboardPager = root.findViewById(R.id.dashboard_pager);
    }
}
