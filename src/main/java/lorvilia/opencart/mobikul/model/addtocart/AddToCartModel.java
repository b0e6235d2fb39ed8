package lorvilia.opencart.mobikul.model.addtocart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/**
 * The reply to an add to cart, also kept as JSON in the cart cache: the number of items in the
 * cart (total) and the cart's lines with their quantities.
 */
public class AddToCartModel extends BaseModel {
    @SerializedName("total")
    @Expose
    private String total;

    @SerializedName("products")
    @Expose
    private List<Product> products;

    public String getTotal() {
        return total;
    }

    public List<Product> getProducts() {
        return products;
    }

    /** One cart line. */
    public static class Product {
        @SerializedName("product_id")
        @Expose
        private String productId;

        @SerializedName("quantity")
        @Expose
        private String quantity;

        public String getProductId() {
            return productId;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
