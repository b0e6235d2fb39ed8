/*
 * Setting data marks the binding dirty and asks ViewDataBinding for a rebind. executeBindings then
 * clears the flag and paints the initial and title with a colour picked from the item's codes. The
 * handler is read only when the row is tapped, so setting it triggers no rebind. Both data and
 * handler must be set for a tap to do anything.
 */
package lorvilia.opencart.mobikul.binding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.CurrencyPresenter;
import lorvilia.opencart.mobikul.models.CodeTitleItem;

/**
 * Binding of layout_item, one currency row. Writing data shows its initial and title, in the
 * primary colour when its code is the current one (defaultCode) and grey otherwise, like the
 * language row; a tap on the row goes to handler with the currency.
 */
public class LayoutItemBinding extends ViewDataBinding {
    public final View currencyLayout;
    public final TextView currencyInitial;
    public final TextView currencyTitle;

    private CodeTitleItem data;
    private CurrencyPresenter handler;

    /**
     * Guarded by this object's monitor, because invalidateAll and hasPendingBindings may be called
     * from a different thread than the one running executeBindings.
     */
    private boolean dirty;

    public LayoutItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        currencyLayout = root.findViewById(R.id.currency_layout);
        currencyInitial = root.findViewById(R.id.currency_initial);
        currencyTitle = root.findViewById(R.id.currency_title);
        // The lambda reads the fields at tap time, so later setData or setHandler calls take
        // effect without re-registering; if either field is null the tap is ignored.
        currencyLayout.setOnClickListener(v -> {
            if (handler != null && data != null) {
                handler.fetchCurrency(v, data);
            }
        });
        // Tags the root with this binding so that DataBindingUtil can find it again from the view.
        setRootTag(root);
    }

    public static LayoutItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_item, null, false);
    }

    public CodeTitleItem getData() {
        return data;
    }

    public void setData(CodeTitleItem data) {
        this.data = data;
        // Marks the row dirty and schedules a rebind; the views change on the next
        // executeBindings, not during this call.
        invalidateAll();
    }

    public CurrencyPresenter getHandler() {
        return handler;
    }

    public void setHandler(CurrencyPresenter handler) {
        // No invalidate is needed because nothing drawn depends on the handler.
        this.handler = handler;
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
            // Cleared before the views are written, so a setData arriving during the write sets
            // dirty again and is rebound.
            dirty = false;
        }
        // With null data the row keeps whatever it showed before.
        if (data != null) {
            // TextUtils.equals is null-safe, so codes "USD" and "USD" give primary_color, "USD"
            // and "EUR" give gray, and two null codes also count as equal.
            int color = getColorFromResource(currencyTitle,
                    TextUtils.equals(data.getDefaultCode(), data.getCode()) ? R.color.primary_color : R.color.gray);
            currencyInitial.setText(data.getTitleInitial());
            currencyInitial.setTextColor(color);
            currencyTitle.setText(data.getTitle());
            currencyTitle.setTextColor(color);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with zero local fields and observes none, so it reports no change.
        return false;
    }
}
