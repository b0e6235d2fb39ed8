/*
 * Keeps one searched-word tile in step with a RecentlyViewedEntity. setModel marks the one dirty
 * flag and schedules a rebind, and executeBindings then writes the word. setClickListener only
 * stores its value; the listener fixed in the constructor reads clickListener and model at tap
 * time and calls onWordClick.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.ProductClickListener;
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity;

/**
 * Binding of recently_viewed_item, one searched word of the search screen. Writing model shows the
 * word; a tap on the tile goes to clickListener with the model.
 */
public class RecentlyViewedItemBinding extends ViewDataBinding {
    public final View itemLayout;
    public final TextView wordText;

    private RecentlyViewedEntity model;
    private ProductClickListener clickListener;

    private boolean dirty;

    public RecentlyViewedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        itemLayout = root.findViewById(R.id.recently_viewed_layout);
        wordText = root.findViewById(R.id.recently_viewed_word);
        // The tap is dropped unless both listener and model are set; the model passed is the one
        // current at tap time.
        itemLayout.setOnClickListener(v -> {
            if (clickListener != null && model != null) {
                clickListener.onWordClick(v, model);
            }
        });
        setRootTag(root);
    }

    public static RecentlyViewedItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates recently_viewed_item under parent; attachToParent works as in LayoutInflater.
        return DataBindingUtil.inflate(inflater, R.layout.recently_viewed_item, parent, attachToParent);
    }

    public RecentlyViewedEntity getModel() {
        return model;
    }

    public void setModel(RecentlyViewedEntity model) {
        this.model = model;
        // The word appears when the scheduled rebind runs, not in this call.
        invalidateAll();
    }

    public ProductClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the null check, so a null model still counts as bound.
            dirty = false;
        }
        // With a null model the text keeps its previous word.
        if (model != null) {
            wordText.setText(model.getWord());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
