/*
 * Binds one address row: an AddressInfo fills three TextViews, with zip going into titleText, name
 * into subtitleText and address into detailText. A tap on the container LinearLayout reaches the
 * AddressSelectionHandler along with the current item. Setters set a dirty bit under the instance
 * lock and request a rebind, and executeBindings then takes and clears the bits and writes only
 * the views they cover. The click listener is attached once, on full invalidation, and reads the
 * handler and item at tap time, so replacing either needs no reattaching.
 */
package lorvilia.opencart.mobikul.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import lorvilia.opencart.mobikul.models.AddressInfo;
import lorvilia.opencart.mobikul.actions.AddressSelectionHandler;

public class AddressItemBindingImpl extends AddressItemBinding implements lorvilia.opencart.mobikul.generated.callback.ClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds = null;
  
  private final View.OnClickListener clickCallback;
  
  private long mDirtyFlags = -1L;
  
  public AddressItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots, none of them taken from an ID map: slot 0 is the container and slots 1 to 3 are
    // the text views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private AddressItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView)bindings[2], (LinearLayout)bindings[0], (TextView)bindings[1], (TextView)bindings[3]);
    this.titleText.setTag(null);
    this.container.setTag(null);
    this.subtitleText.setTag(null);
    this.detailText.setTag(null);
    setRootTag(root);
    this.clickCallback = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 1);
    invalidateAll();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public void setItem(AddressInfo item) {
    this.mItem = item;
    // Bit 0x2 marks the item. The lock pairs with the snapshot-and-clear in executeBindings, so a
    // change made during a pass is kept for the next one.
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  
  @Override
  public void setListener(AddressSelectionHandler listener) {
    this.mListener = listener;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(23);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int callbackId, View view) {
    AddressSelectionHandler addressSelectionHandler = this.mListener;
    AddressInfo addressInfo = this.mItem;
    // A null handler makes the tap do nothing; the item may be null and is passed on as it is.
    if (addressSelectionHandler != null)
      addressSelectionHandler.selectAddress(view, addressInfo); 
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    AddressInfo addressInfo = this.mItem;
    // The texts refresh on 0x2 (item set) or 0x4 (full invalidation). For example, setItem(null)
    // gives 0x2, so all three texts are set to null and cleared.
    long itemDirty = dirtyFlags & 0x6L;
    String zip = null;
    String name;
    String address;
    if (itemDirty != 0L && addressInfo != null) {
      address = addressInfo.getAddress();
      name = addressInfo.getName();
      zip = addressInfo.getZip();
    } else {
      address = null;
      name = null;
    } 
    if (itemDirty != 0L) {
      TextViewBindingAdapter.setText(this.titleText, zip);
      TextViewBindingAdapter.setText(this.subtitleText, name);
      TextViewBindingAdapter.setText(this.detailText, address);
    } 
    if ((dirtyFlags & 0x4L) != 0L)
      this.container.setOnClickListener(this.clickCallback); 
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
      this.mDirtyFlags = 0x4L;
    } 
    requestRebind();
  }
}
