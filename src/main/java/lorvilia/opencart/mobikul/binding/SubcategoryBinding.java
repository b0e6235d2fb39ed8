/*
 * Binds a layout made of a root RelativeLayout and one RecyclerView found by ID, which the base
 * class exposes. With no variables, a binding pass only clears the dirty flag that invalidateAll
 * sets.
 */
package lorvilia.opencart.mobikul.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

public class SubcategoryBinding extends BaseSubcategoryBinding {
  private long mDirtyFlags = -1L;
  
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  private final RelativeLayout rootLayout;
  
  static {
    sViewsWithIds.put(R.id.subcategory_v3_recylcer, 1);
  }
  
  public SubcategoryBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: slot 0 is the tagged root and slot 1 is the RecyclerView from the ID map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  
  private SubcategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView)bindings[1]);
    this.rootLayout = (RelativeLayout)bindings[0];
    this.rootLayout.setTag(null);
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
      // There is nothing to write, so the pass only marks the binding clean.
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
      // Keeps hasPendingBindings true only until the requested pass runs and resets the flag to
      // zero.
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
}
