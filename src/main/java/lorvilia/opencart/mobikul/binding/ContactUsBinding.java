/*
 * Connects the contact screen's views to three objects, and its setters write the views directly
 * instead of going through the rebind cycle. Text the user types goes into the ContactForm through
 * TextFieldWriter callbacks. Property changes on the form come back through formChanged, which
 * rewrites all three fields. Both directions compare values before writing, so an unchanged value
 * causes no write. setStoreLocation fills the six store texts once per call, and the submit button
 * reaches the view model only if one has been set.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.contactus.model.ContactForm;
import lorvilia.opencart.mobikul.contactus.model.StoreLocation;
import lorvilia.opencart.mobikul.contactus.viewmodel.ContactUsViewModel;

/**
 * Binding of activity_contact_us: the store location's texts, the form's fields bound both ways to
 * the ContactForm (adapterModel), and the send button calling the view model's validateContactForm.
 */
public class ContactUsBinding extends BaseContactUsBinding {
    public final TextView storeName, storeAddress, storeTelephone, storeFax, storeOpen, storeComment;
    public final EditText contactName, contactEmail, contactEnquiry;
    public final View submit;

    /**
     * Registered on whichever ContactForm is current; any property id redraws all three fields,
     * not just the one that changed.
     */
    private final Observable.OnPropertyChangedCallback formChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            showForm();
        }
    };

    public ContactUsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.appBar), root.findViewById(R.id.cardView),
                root.findViewById(R.id.container), root.findViewById(R.id.divider));
        storeName = root.findViewById(R.id.storeName);
        storeAddress = root.findViewById(R.id.storeAddress);
        storeTelephone = root.findViewById(R.id.storeTelephone);
        storeFax = root.findViewById(R.id.storeFax);
        storeOpen = root.findViewById(R.id.storeOpen);
        storeComment = root.findViewById(R.id.storeComment);
        contactName = root.findViewById(R.id.contactName);
        contactEmail = root.findViewById(R.id.contactEmail);
        contactEnquiry = root.findViewById(R.id.contactEnquiry);
        submit = root.findViewById(R.id.submit);
        // Each callback writes the model only when the text differs from the model's value, so
        // unchanged text causes no set call and no property change.
        TextFieldWriter.write(contactName, text -> {
            if (adapterModel != null && !text.equals(adapterModel.getName())) adapterModel.setName(text);
        });
        TextFieldWriter.write(contactEmail, text -> {
            if (adapterModel != null && !text.equals(adapterModel.getEmail())) adapterModel.setEmail(text);
        });
        TextFieldWriter.write(contactEnquiry, text -> {
            if (adapterModel != null && !text.equals(adapterModel.getEnquiry())) adapterModel.setEnquiry(text);
        });
        submit.setOnClickListener(v -> {
            if (viewModel != null) viewModel.validateContactForm();
        });
        setRootTag(root);
    }

    /**
     * Null shows as an empty string, and the view is written only when its text would change: a
     * field already showing "Ann" is not rewritten when the model also says "Ann".
     */
    private static void show(TextView view, String text) {
        String now = text == null ? "" : text;
        if (!view.getText().toString().equals(now)) view.setText(now);
    }

    /**
     * Needs a non-null adapterModel: setAdapterModel returns before reaching this with null, and
     * formChanged is only registered on a non-null form.
     */
    private void showForm() {
        show(contactName, adapterModel.getName());
        show(contactEmail, adapterModel.getEmail());
        show(contactEnquiry, adapterModel.getEnquiry());
    }

    @Override
    public void setAdapterModel(ContactForm adapterModel) {
        // The callback is removed from the old form first, so that form stops redrawing these
        // fields once it has been replaced.
        if (this.adapterModel != null) this.adapterModel.removeOnPropertyChangedCallback(formChanged);
        this.adapterModel = adapterModel;
        // With null, the fields keep their last text and no callback is registered.
        if (adapterModel == null) return;
        adapterModel.addOnPropertyChangedCallback(formChanged);
        showForm();
    }

    @Override
    public void setStoreLocation(StoreLocation storeLocation) {
        this.storeLocation = storeLocation;
        // With null, the store texts keep what they last showed.
        if (storeLocation == null) return;
        show(storeName, storeLocation.getStore());
        show(storeAddress, storeLocation.getAddress());
        show(storeTelephone, storeLocation.getTelephone());
        show(storeFax, storeLocation.getFax());
        show(storeOpen, storeLocation.getOpen());
        show(storeComment, storeLocation.getComment());
    }

    @Override
    public void setViewModel(ContactUsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Every setter writes its views at once, so there is no pending work for the rebind cycle to
     * carry out.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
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
