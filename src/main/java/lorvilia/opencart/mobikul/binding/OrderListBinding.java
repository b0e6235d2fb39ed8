/*
 * Binds the order-list screen layout, which has no variables. The constructor resolves six view
 * slots, exposes the error text, list, progress spinner and toolbar through the base class, and
 * keeps the root and content layouts here. Binding passes have nothing to write, so they only
 * clear the dirty state that invalidateAll sets.
 */
package lorvilia.opencart.mobikul.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.marvel.orobaCenter.R;

public class OrderListBinding extends BaseOrderBinding {
  private long mDirtyFlags = -1L;
  
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private final LinearLayout contentLayout;
  
  private final RelativeLayout rootLayout;
  
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  static {
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.myorder_recylcerview, 3);
    sViewsWithIds.put(R.id.progress_bar, 4);
    sViewsWithIds.put(R.id.error_tv, 5);
  }
  
  public OrderListBinding(DataBindingComponent bindingComponent, View root) {
    // Slots 0 and 1 are the tagged root and content layouts, and slots 2 to 5 come from the ID
    // map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  
  private OrderListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as the observed-field count, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0, (TextView)bindings[5], (RecyclerView)bindings[3], (SpinKitView)bindings[4], (View)bindings[2]);
    this.rootLayout = (RelativeLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (LinearLayout)bindings[1];
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no variables or expressions, a pass only marks the binding clean so that
      // hasPendingBindings turns false.
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value would do here; it only keeps hasPendingBindings true until the scheduled
      // pass clears it.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
}
