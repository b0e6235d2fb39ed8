/*
 * Binds a layout made of a card, two images, a label row and a text under a LinearLayout root, so
 * its only state is the dirty flag. The public constructor maps the view tree into a six-slot
 * array. The private one hands the slots to the base class and schedules a first pass.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

/**
 * Holds view references only and has no variables. executeBindings() only clears the dirty flag, so hasPendingBindings() is true
 * just until the first pass after invalidateAll().
 */
public class EmptyOptionBinding extends EmptyOptionBaseBinding{
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
	private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
	
	static {
		// Each entry maps a view id to its slot in the bindings array. Slot 0 is not listed here
		// and holds the root layout cast below.
		viewsWithIds.put(R.id.card_color, 1);
		viewsWithIds.put(R.id.img_empty_option, 2);
		viewsWithIds.put(R.id.lnr_lable, 3);
		viewsWithIds.put(R.id.img_empty_option_txt, 4);
		viewsWithIds.put(R.id.label, 5);
	}
	
	// dirty flag
	private long dirty = -1;
	
	public EmptyOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// 6 is the root slot plus the five listed ids, so the count must reach the highest index,
		// 5.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
	}
	
	private EmptyOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (androidx.cardview.widget.CardView) bindings[1]
				, (android.widget.ImageView) bindings[2]
				, (android.widget.ImageView) bindings[4]
				, (android.widget.TextView) bindings[5]
				, (android.widget.LinearLayout) bindings[0]
				, (android.widget.RelativeLayout) bindings[3]
		);
		// The root's own tag is cleared, then setRootTag marks the root with this binding.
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
			dirty = 0;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirty != 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The value only needs to be nonzero, because executeBindings() clears it without reading any
	 * bit.
	 */
	public void invalidateAll() {
		synchronized (this) {
			dirty = 0x1L;
		}
		requestRebind();
	}
	
	
}
