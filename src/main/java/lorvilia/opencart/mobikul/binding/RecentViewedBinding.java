/*
 * Holds the recent-viewed section's views, which the subclass's constructor passes in, and the
 * activity and context variables. setActivity stores the activity and hands it to the abstract
 * setContext, so after setActivity the context is that activity; RecentViewedBindingImpl's
 * setContext stores it in the protected context field and schedules the restyle.
 */
package lorvilia.opencart.mobikul.binding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/**
 * Binding of home_recent_viewed, the home page's "recently viewed" section; RecentViewedBindingImpl
 * is its implementation. The caller fills recentViewed. The activity variable is the section's
 * context, which RecentViewedBindingImpl uses to style the "view all" box.
 */
public abstract class RecentViewedBinding extends ViewDataBinding {
    public final RecyclerView recentViewed;
    public final LinearLayout container;
    public final ImageView showAllButton;
    public final TextView title;
    public final TextView showAllText;
    public final LinearLayout recentLayout;

    /**
     * Protected so the subclass's setContext can write it; getContext reads it here.
     */
    protected Context context;
    private Activity activity;

    protected RecentViewedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RecyclerView recentViewed, LinearLayout container, ImageView showAllButton, TextView title,
            TextView showAllText, LinearLayout recentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recentViewed = recentViewed;
        this.container = container;
        this.showAllButton = showAllButton;
        this.title = title;
        this.showAllText = showAllText;
        this.recentLayout = recentLayout;
    }

    public static RecentViewedBinding inflate(LayoutInflater inflater) {
        // The declared type is this abstract class; DataBindingUtil returns the binding it creates
        // for home_recent_viewed.
        return DataBindingUtil.inflate(inflater, R.layout.home_recent_viewed, null, false);
    }

    public Context getContext() {
        return context;
    }

    public abstract void setContext(Context context);

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The activity is stored first, then passed on; a null activity is passed on as well.
        setContext(activity);
    }
}
