/*
 * Gson model for the product page reply, with a getter for every field and a single formatting
 * helper. Prices and stock values arrive as Strings, while rating and reviews are primitive ints
 * that default to 0 when the reply leaves them out. Related products are parsed with this same
 * class, so any of their fields the reply leaves out stay null or 0. showReview turns the review
 * count into page text using string resources.
 */
package lorvilia.opencart.mobikul.model.getproduct;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.marvel.orobaCenter.R;

import java.util.List;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The product page's product (getProduct): details, prices, stock, options and reviews. */
public class ProductDetail extends BaseModel {
    @SerializedName("product_id") @Expose private String productId;
    @SerializedName("name") @Expose private String name;
    @SerializedName("thumb") @Expose private String thumb;
    @SerializedName("images") @Expose private List<String> images;
    @SerializedName("description") @Expose private String description;
    @SerializedName("price") @Expose private String price;
    @SerializedName("special") @Expose private String special;
    @SerializedName("formatted_special") @Expose private String formattedSpecial;
    @SerializedName("tax") @Expose private String tax;
    @SerializedName("reward") @Expose private String reward;
    @SerializedName("stock") @Expose private String stock;
    @SerializedName("quantity") @Expose private String quantity;
    @SerializedName("minimum") @Expose private String minimum;
    @SerializedName("model") @Expose private String model;
    @SerializedName("manufacturer") @Expose private String manufacturer;
    @SerializedName("seo") @Expose private String seo;
    /**
     * These are primitive ints, so a missing key or a JSON null leaves 0, because Gson does not
     * assign null to primitive fields.
     */
    @SerializedName("rating") @Expose private int rating;
    @SerializedName("reviews") @Expose private int reviews;
    /**
     * These three flags are Boolean objects, so each can be true, false or null.
     * is_speciasl_peroid is the exact JSON key and must keep that spelling to match.
     */
    @SerializedName("wishlist_status") @Expose private Boolean wishlistStatus;
    @SerializedName("is_cart") @Expose private Boolean cart;
    @SerializedName("is_speciasl_peroid") @Expose private Boolean speciaslPeroid;
    @SerializedName("special_peroid") @Expose private specialPeroid special_peroid;
    @SerializedName("time_slots") @Expose private TimeSlot time_slots;
    @SerializedName("variant_products_title") @Expose private String variantProductsTitle;
    @SerializedName("options") @Expose private List<Option> options;
    /**
     * Each related product is a full ProductDetail, so the list can nest further related products
     * if the reply contains them.
     */
    @SerializedName("related_products") @Expose private List<ProductDetail> relatedProducts;

    public String getProductId() { return productId; }
    public String getName() { return name; }
    public String getThumb() { return thumb; }
    public List<String> getImages() { return images; }
    public String getDescription() { return description; }
    public String getPrice() { return price; }
    public String getSpecial() { return special; }
    public String getFormattedSpecial() { return formattedSpecial; }
    public String getTax() { return tax; }
    public String getReward() { return reward; }
    public String getStock() { return stock; }
    public String getQuantity() { return quantity; }
    public String getMinimum() { return minimum; }
    public String getModel() { return model; }
    public String getManufacturer() { return manufacturer; }
    public String getSeo() { return seo; }
    public int getRating() { return rating; }
    public int getReviews() { return reviews; }
    public Boolean getWishlistStatus() { return wishlistStatus; }
    /**
     * wishlistStatus and cart are the only fields with setters, so code holding this object can
     * change them after parsing without a new request.
     */
    public void setWishlistStatus(Boolean wishlistStatus) { this.wishlistStatus = wishlistStatus; }
    public Boolean isCart() { return cart; }
    public void setCart(Boolean cart) { this.cart = cart; }
    public Boolean is_speciasl_peroid() { return speciaslPeroid; }
    public specialPeroid getSpecial_peroid() { return special_peroid; }
    public TimeSlot getTime_slots() { return time_slots; }
    public String getVariantProductsTitle() { return variantProductsTitle; }
    public List<Option> getOptions() { return options; }
    public List<ProductDetail> getRelatedProducts() { return relatedProducts; }

    /** The review count as the page shows it ("3 reviews"), or "No reviews yet". */
    public String showReview(Context context) {
        // Zero reviews, which includes a reply without the key, returns the fixed
        // no_comment_review string instead of a plural form.
        if (reviews == 0) return context.getString(R.string.no_comment_review);
        // Otherwise reviews selects the plural form and is passed again as the format argument.
        // For example, 1 gives the singular form showing 1, and 3 gives the plural form showing 3,
        // following the locale's plural rules.
        return context.getResources().getQuantityString(R.plurals.product_review_count, reviews, reviews);
    }
}
