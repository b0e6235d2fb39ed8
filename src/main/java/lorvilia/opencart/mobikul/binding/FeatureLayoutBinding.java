/*
 * Binds a FeatureInfo's title into a view found by tag, using a dirty flag and requestRebind, and
 * leaves the row container for the caller to fill. setFeature stores the feature and schedules a
 * rebind. executeBindings writes the title only when the flag is set and then clears it.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.models.FeatureInfo;

/** Binding of feature_layout, a block of product features: its title and the container of its rows. */
public class FeatureLayoutBinding extends PlainBinding {
    public final LinearLayout featureContainer;
    private final TextView title;
    private FeatureInfo feature;
    /**
     * Starts true, so the first pass writes the title even if setFeature is never called; in that
     * case the title gets null text.
     */
    private boolean dirty = true;

    public FeatureLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        featureContainer = root.findViewById(R.id.featureContainer);
        // Found by its tag string rather than by an id.
        title = root.findViewWithTag("binding_1");
    }

    public static FeatureLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.feature_layout, parent, attachToParent);
    }

    public FeatureInfo getFeature() {
        return feature;
    }

    public void setFeature(FeatureInfo feature) {
        this.feature = feature;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        // A null feature passes null, which clears the title.
        if (dirty) TextViewBindingAdapter.setText(title, feature == null ? null : feature.getFeatureTitle());
        dirty = false;
    }
}
