/*
 * Exposes four views of the contact-us screen and three bound values (a contact form, a view model
 * and a store location) for a data-binding subclass to fill. Subclasses must implement the three
 * setters. getHandler and setHandler are a second pair of accessors for the store location.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import lorvilia.opencart.mobikul.contactus.model.ContactForm;
import lorvilia.opencart.mobikul.contactus.model.StoreLocation;
import lorvilia.opencart.mobikul.contactus.viewmodel.ContactUsViewModel;

public abstract class BaseContactUsBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final CardView cardView;
    public final LinearLayout container;
    public final View divider;
    protected ContactForm adapterModel;
    protected ContactUsViewModel viewModel;
    protected StoreLocation storeLocation;

    /**
     * Each view argument is kept in a public final field, and _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected BaseContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, CardView cardView, LinearLayout container, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.cardView = cardView;
        this.container = container;
        this.divider = divider;
    }

    public abstract void setAdapterModel(ContactForm adapterModel);

    public abstract void setStoreLocation(StoreLocation storeLocation);

    public abstract void setViewModel(ContactUsViewModel viewModel);

    public ContactForm getAdapterModel() {
        return adapterModel;
    }

    public ContactUsViewModel getViewModel() {
        return viewModel;
    }

    /** The store location shown: handler and storeLocation are one variable. */
    public StoreLocation getHandler() {
        return storeLocation;
    }

    /**
     * This calls the abstract setter rather than writing storeLocation, so whatever the subclass
     * does in setStoreLocation also happens here.
     */
    public void setHandler(StoreLocation handler) {
        setStoreLocation(handler);
    }
}
