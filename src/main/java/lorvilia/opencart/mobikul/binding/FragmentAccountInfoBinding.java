/*
 * Finds seven views by id in the constructor and exposes them as final fields; the caller writes
 * every text. The three string setters only store their argument. They request no rebind and touch
 * no view, so setting a name does not change nameText.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/**
 * Binding of fragment_account_info: the customer's name and email, and the orders, reward points,
 * wishlist and transactions rows whose counts AccountInfoFragment writes. name, email and
 * customerId are kept as given; no view shows them.
 */
public class FragmentAccountInfoBinding extends PlainBinding {
    public final View infoLayout;
    public final TextView nameText;
    public final TextView emailText;
    public final TextView ordersText;
    public final TextView rewardsText;
    public final TextView wishlistText;
    public final TextView transactionsText;

    /**
     * These start null and the getters return null until they are set; null is also accepted by
     * the setters.
     */
    private String name;
    private String email;
    private String customerId;

    public FragmentAccountInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        infoLayout = root.findViewById(R.id.infoLayout);
        nameText = root.findViewById(R.id.nameText);
        emailText = root.findViewById(R.id.emailText);
        ordersText = root.findViewById(R.id.ordersText);
        rewardsText = root.findViewById(R.id.rewardsText);
        wishlistText = root.findViewById(R.id.wishlistText);
        transactionsText = root.findViewById(R.id.transactionsText);
    }

    /**
     * Forwards the parent and the attach flag to DataBindingUtil unchanged. Inflating with a
     * parent but attachToRoot false gives the root that parent's layout parameters without adding
     * it.
     */
    public static FragmentAccountInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_account_info, root, attachToRoot);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
