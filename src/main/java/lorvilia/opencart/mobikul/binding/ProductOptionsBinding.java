package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of product_options, one choice of a product option (ProductOptionAdapter): its card,
 * the box with the label and the sold-out marker, and a list for the choice's own values. It has
 * no variables; the adapter fills the views.
 */
public class ProductOptionsBinding extends PlainBinding {
    public final View optionRoot;
    public final View optionCard;
    public final View optionContainer;
    public final TextView optionLabel;
    public final View soldOutImage;
    public final RecyclerView optionList;

    public ProductOptionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private ProductOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        optionRoot = (View) bindings[1];
        optionCard = (View) bindings[2];
        optionContainer = (View) bindings[3];
        optionLabel = (TextView) bindings[4];
        soldOutImage = (View) bindings[5];
        optionList = (RecyclerView) bindings[6];
    }
}
