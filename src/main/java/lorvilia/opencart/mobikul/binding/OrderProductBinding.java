/*
 * Holds the views of one ordered-product row and fills the name, quantity, total and image from an
 * OrderItem. The details button's listener, set once in the constructor, reads the item and
 * handler only when pressed and passes both to ProductOptionHandler.toggleOptions. The model, unit
 * price, option and return views are only looked up here, so other code fills them.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.ProductOptionHandler;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.OrderItem;

/** Binding of confirmorder_product_layout: a product of an order; its details button toggles the options. */
public class OrderProductBinding extends PlainBinding {
    public final ImageView orderImg;
    public final TextView nameText;
    public final TextView quantityText;
    public final TextView totalText;
    public final View optionsLayout;
    public final TextView modelText;
    public final TextView unitPriceText;
    public final TextView optionText;
    public final View detailsButton;
    public final View returnButton;
    private OrderItem item;
    private ProductOptionHandler handler;

    public OrderProductBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        orderImg = root.findViewById(R.id.orderImg);
        nameText = root.findViewById(R.id.nameText);
        quantityText = root.findViewById(R.id.quantityText);
        totalText = root.findViewById(R.id.totalText);
        optionsLayout = root.findViewById(R.id.optionsLayout);
        modelText = root.findViewById(R.id.modelText);
        unitPriceText = root.findViewById(R.id.unitPriceText);
        optionText = root.findViewById(R.id.optionText);
        detailsButton = root.findViewById(R.id.detailsButton);
        returnButton = root.findViewById(R.id.returnButton);
        // The lambda reads the fields at press time, so setItem and setHandler may be called in
        // either order, or again later. With no handler set, the press is ignored.
        detailsButton.setOnClickListener(v -> {
            if (handler != null) handler.toggleOptions(v, item);
        });
    }

    /**
     * A null item throws NullPointerException at the first getter, after this.item has already
     * been stored.
     */
    public void setItem(OrderItem item) {
        this.item = item;
        nameText.setText(item.getName());
        quantityText.setText(item.getQuantityLabel());
        totalText.setText(item.getTotal());
        ImageLoader.loadImage(orderImg, item.getImage(), null);
    }

    public void setHandler(ProductOptionHandler handler) {
        this.handler = handler;
    }
}
