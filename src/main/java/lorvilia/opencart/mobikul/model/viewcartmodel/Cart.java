/*
 * Holds the cart reply as Gson fills its private fields. Callers read the fields only through
 * getters, and there are no setters, so a parsed Cart changes only through the lists its getters
 * hand out. Cart.Product and Total are nested static classes; Option and EmptyCart come from the
 * same package.
 */
package lorvilia.opencart.mobikul.model.viewcartmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The session's cart: its lines, the totals the server computed (sub-total, coupon, voucher,
 * reward, total), the number of items, the codes applied and the empty-cart text.
 */
public class Cart {
    /**
     * Product here is the nested Cart.Product below, not a listing product; null when products is
     * absent.
     */
    @Expose
    @SerializedName("products")
    private List<Product> products;

    /**
     * Totals keep the server's order, and each Total carries only a title and ready text, so
     * nothing here sums amounts.
     */
    @Expose
    @SerializedName("totals")
    private List<Total> totals;

    /**
     * The getter keeps the field's underscored name: getProducts_empty_cart.
     */
    @Expose
    @SerializedName("products_empty_cart")
    private EmptyCart products_empty_cart;

    /**
     * The item count as text, for example "3"; parse it before comparing or adding.
     */
    @Expose
    @SerializedName("total_items")
    private String totalItems;

    @Expose
    @SerializedName("total")
    private String total;

    @Expose
    @SerializedName("coupon")
    private String coupon;

    @Expose
    @SerializedName("voucher")
    private String voucher;

    @Expose
    @SerializedName("reward")
    private String reward;

    /**
     * Kept as text like every amount here; a numeric check against it needs parsing first.
     */
    @Expose
    @SerializedName("reward_max")
    private String rewardMax;

    @Expose
    @SerializedName("error_warning")
    private String errorWarning;

    /**
     * Returns the list itself, not a copy, so a change a caller makes shows in this Cart.
     */
    public List<Product> getProducts() {
        return products;
    }

    public List<Total> getTotals() {
        return totals;
    }

    public EmptyCart getProducts_empty_cart() {
        return products_empty_cart;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public String getTotal() {
        return total;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getReward() {
        return reward;
    }

    public String getRewardMax() {
        return rewardMax;
    }

    public String getErrorWarning() {
        return errorWarning;
    }

    /** One cart line; key names it in the update and remove calls. */
    public static class Product {
        @Expose
        @SerializedName("key")
        private String key;

        @Expose
        @SerializedName("product_id")
        private String productId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("model")
        private String model;

        @Expose
        @SerializedName("thumb")
        private String thumb;

        @Expose
        @SerializedName("option")
        private List<Option> option;

        /**
         * Held as text, for example "2"; compare it with foundQuantity only after parsing both,
         * since "10" sorts before "9" as text.
         */
        @Expose
        @SerializedName("quantity")
        private String quantity;

        /** The stock of the product: the most this line may hold. */
        @Expose
        @SerializedName("found_quantity")
        private String foundQuantity;

        /**
         * A boxed Boolean: a missing stock key leaves null, and unboxing that null throws
         * NullPointerException.
         */
        @Expose
        @SerializedName("stock")
        private Boolean stock;

        @Expose
        @SerializedName("price")
        private String price;

        /**
         * The server's formatted line total; nothing here derives it from price and quantity.
         */
        @Expose
        @SerializedName("total")
        private String total;

        @Expose
        @SerializedName("reward")
        private String reward;

        @Expose
        @SerializedName("dominant_color")
        private String dominantColor;

        /**
         * Boxed like stock and isAr, so null means the key was absent.
         */
        @Expose
        @SerializedName("wishlist_status")
        private Boolean wishlistStatus;

        @Expose
        @SerializedName("isAr")
        private Boolean isAr;

        public String getKey() {
            return key;
        }

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getThumb() {
            return thumb;
        }

        /**
         * The options of this line as the same-package Option; null when the key is absent.
         */
        public List<Option> getOption() {
            return option;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getFoundQuantity() {
            return foundQuantity;
        }

        public Boolean getStock() {
            return stock;
        }

        public String getPrice() {
            return price;
        }

        public String getTotal() {
            return total;
        }

        public String getReward() {
            return reward;
        }

        public String getDominantColor() {
            return dominantColor;
        }

        public Boolean getWishlistStatus() {
            return wishlistStatus;
        }

        public Boolean getIsAr() {
            return isAr;
        }
    }

    /** One line of the totals: its title and its formatted amount. */
    public static class Total {
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("text")
        private String text;

        public String getTitle() {
            return title;
        }

        /**
         * Shown as given, since the server formats it.
         */
        public String getText() {
            return text;
        }
    }
}
