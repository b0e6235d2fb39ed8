/*
 * Rebinds one home-page product section in parts. Each setter ORs its own bit into dirty and
 * schedules a rebind, and executeBindings takes and clears all bits under the lock, then updates
 * only the parts whose bit was set. The "view all" box is restyled only for the activity bit, and
 * the title and product list only for the section bit, so changing one does not redo the other.
 */
package lorvilia.opencart.mobikul.binding;

import android.app.Activity;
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

import lorvilia.opencart.mobikul.image.HomeSections;
import lorvilia.opencart.mobikul.image.ThemeViewStyler;
import lorvilia.opencart.mobikul.model.gethomepage.ProductSection;

/**
 * Binding of home_product_section, one product section of the home page. Writing section shows
 * its title and its products, in a horizontal list when its display is "h" and in a two-column
 * grid otherwise. Writing activity styles the "view all" box from the app theme. The caller sets
 * the "view all" click. Bits: 0x1 section, 0x2 activity.
 */
public class ProductSectionBinding extends ViewDataBinding {
    public final TextView sectionTitle;
    public final LinearLayout viewAll;
    public final TextView viewAllText;
    public final ImageView viewAllIcon;
    public final RecyclerView productRecycler;

    private Activity activity;
    private ProductSection section;

    private long dirty;

    public ProductSectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        sectionTitle = root.findViewById(R.id.section_title);
        viewAll = root.findViewById(R.id.view_all);
        viewAllText = root.findViewById(R.id.view_all_text);
        viewAllIcon = root.findViewById(R.id.view_all_icon);
        productRecycler = root.findViewById(R.id.product_recycler);
        setRootTag(root);
    }

    /**
     * Inflates with no parent and without attaching; the caller adds getRoot() to its container.
     */
    public static ProductSectionBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_product_section, null, false);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        synchronized (this) {
            // OR keeps a pending section bit: setSection then setActivity before the rebind leaves
            // 0x3, and one pass does both parts.
            dirty |= 0x2L;
        }
        requestRebind();
    }

    public ProductSection getSection() {
        return section;
    }

    public void setSection(ProductSection section) {
        this.section = section;
        synchronized (this) {
            dirty |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x3, so the next pass redoes both parts whatever was pending.
            dirty = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear together, so a setter called after this point sets a fresh bit
            // for the next pass instead of being lost.
            dirtyFlags = dirty;
            dirty = 0;
        }
        // A set bit with a null value skips that part, leaving its views as before.
        if ((dirtyFlags & 0x2L) != 0 && activity != null) {
            ThemeViewStyler.styleViewAll(viewAll, activity, viewAllText, viewAllIcon);
        }
        if ((dirtyFlags & 0x1L) != 0 && section != null) {
            sectionTitle.setText(section.getTitle());
            // The setup is chosen again on every section pass, so the same RecyclerView can switch
            // between list and grid.
            if (section.visibilityHorizental()) {
                HomeSections.setupFeaturedList(productRecycler, section.getProducts());
            } else {
                HomeSections.setupFeaturedGrid(productRecycler, section.getProducts());
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
