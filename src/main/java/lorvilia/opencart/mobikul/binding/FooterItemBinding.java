/*
 * Draws one footer link from two values through the standard rebind cycle. setText and setType
 * each mark the binding dirty under its own lock and request a rebind, and executeBindings writes
 * the title and shows exactly one of the two letter views. Several setter calls before the next
 * pass collapse into one redraw. The letter views' own text is never set here.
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

/**
 * Binding of footer_item, one link of the footer menu. Writing text shows the title; type 0 shows
 * the adapter's first letter in a circle (firstLetter), any other type plain (firstLetterAlt).
 */
public class FooterItemBinding extends ViewDataBinding {
    public final View itemLayout;
    public final TextView firstLetter;
    public final TextView firstLetterAlt;
    public final TextView footerText;

    private String text;
    /**
     * Defaults to 0, so an item whose type is never set shows firstLetter.
     */
    private int type;

    private boolean dirty;

    public FooterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        itemLayout = root.findViewById(R.id.item_layout);
        firstLetter = root.findViewById(R.id.first_letter);
        firstLetterAlt = root.findViewById(R.id.first_letter_alt);
        footerText = root.findViewById(R.id.footer_text);
        setRootTag(root);
    }

    public static FooterItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.footer_item, parent, attachToParent);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidateAll();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        invalidateAll();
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
        // Clearing the flag before writing means a setter called during the write schedules
        // another pass instead of being lost.
        synchronized (this) {
            dirty = false;
        }
        // A null text clears the title.
        footerText.setText(text);
        // The two visibilities are opposite for every type, so exactly one letter view shows: type
        // 0 shows firstLetter and hides firstLetterAlt, and type 3 does the reverse.
        firstLetter.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        firstLetterAlt.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
