package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import lorvilia.opencart.mobikul.models.ProductItem;

/**
 * Binding of main_product_single_view_horizontal (ProductListAdapter), the product card under the
 * names that list uses: item is the card's product, the discount labels are its sale badges.
 */
public class ProductCardBinding extends ProductGridBinding {
    public final TextView discountLabel;
    public final TextView discountLabelArabic;
    public final View productDetails;

    public ProductCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        discountLabel = saleText;
        discountLabelArabic = saleTextAr;
        productDetails = productName;
    }

    public ProductItem getItem() {
        return getProduct();
    }

    public void setItem(ProductItem item) {
        setProduct(item);
    }
}
