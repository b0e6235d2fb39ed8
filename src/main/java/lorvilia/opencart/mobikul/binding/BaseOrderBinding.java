/*
 * Abstract holder for the order list screen's four views: error text, order list, progress spinner
 * and toolbar. A subclass passes each one in, and each is fixed after construction. It declares no
 * bindable variables and no binding logic.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

/** Base of OrderListBinding: the order list's error text, list, progress ring and toolbar. */
public abstract class BaseOrderBinding extends ViewDataBinding {
    public final TextView errorTv;
    public final RecyclerView myorderRecylcerview;
    public final SpinKitView progressBar;
    public final View toolbar;

    /**
     * localFieldCount goes to ViewDataBinding unchanged. The four views are stored as given, in
     * this parameter order, with no null check.
     */
    protected BaseOrderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView errorTv,
            RecyclerView myorderRecylcerview, SpinKitView progressBar, View toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.errorTv = errorTv;
        this.myorderRecylcerview = myorderRecylcerview;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }
}
