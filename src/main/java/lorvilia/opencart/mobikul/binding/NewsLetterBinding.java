/*
 * Passes the newsletter screen's radio group, radio buttons, title, divider and card, looked up by
 * id, to the base binding. It declares no variables, so its rebind methods do nothing.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/** Binding of activity_news_letter: the no/yes choice, the save text and the toolbar's bar. */
public class NewsLetterBinding extends BaseNewsLetterBinding {

    public NewsLetterBinding(DataBindingComponent bindingComponent, View root) {
        // Every view is found before the super call completes, because Java needs the super call
        // first and lets its arguments do the lookups.
        super(bindingComponent, root, 0, root.findViewById(R.id.radioGroup), root.findViewById(R.id.radioButton),
                root.findViewById(R.id.titleView), root.findViewById(R.id.divider), root.findViewById(R.id.cardView),
                root.findViewById(R.id.secondRadioButton));
        setRootTag(root);
    }

    /**
     * Nothing is bound, so there is nothing to invalidate or rebind.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since executeBindings writes nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
