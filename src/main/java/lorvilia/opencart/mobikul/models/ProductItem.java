package lorvilia.opencart.mobikul.models;

/**
 * A product card: the home product sections, offers, category products and recently viewed.
 * Prices are the server's texts; special is the raw special price ("0" when there is none) and
 * formattedSpecial its display text; percentage is the discount label; isCart tells whether the
 * session's cart already holds the product; quantity is the stock.
 */
public class ProductItem {
    private String thumb;
    private String price;
    private String name;
    private String productId;
    private String special;
    private String formattedSpecial;
    private Boolean hasOption;
    private Boolean wishlistStatus;
    private String dominantColor;
    private Boolean isAr;
    private String percentage;
    private Boolean isCart;
    private String quantity;
    private String promotional;
    /** No caller gives it, so it stays null. */
    private Boolean isNew;

    public ProductItem(String thumb, String price, String name, String productId, String special,
            String formattedSpecial, Boolean hasOption, Boolean wishlistStatus, String dominantColor,
            Boolean isAr, String percentage, Boolean isCart, String quantity, String promotional) {
        this.thumb = thumb;
        this.price = price;
        this.name = name;
        this.productId = productId;
        this.special = special;
        this.formattedSpecial = formattedSpecial;
        this.hasOption = hasOption;
        this.wishlistStatus = wishlistStatus;
        this.dominantColor = dominantColor;
        this.isAr = isAr;
        this.percentage = percentage;
        this.isCart = isCart;
        this.quantity = quantity;
        this.promotional = promotional;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getSpecial() {
        return special;
    }

    public String getSpecialPrice() {
        return special;
    }

    public String getFormattedSpecial() {
        return formattedSpecial;
    }

    /** The shown special price, empty when the product has none. */
    public String getDiscounted() {
        return formattedSpecial;
    }

    public Boolean getHasOption() {
        return hasOption;
    }

    public Boolean getWishlistStatus() {
        return wishlistStatus;
    }

    public Boolean getWishlisted() {
        return wishlistStatus;
    }

    public Boolean getInWishlist() {
        return wishlistStatus;
    }

    public void setInWishlist(Boolean inWishlist) {
        this.wishlistStatus = inWishlist;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public Boolean getIsAr() {
        return isAr;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getDiscount() {
        return percentage;
    }

    public Boolean getIsCart() {
        return isCart;
    }

    /** The add-to-cart button's flag: true shows it as already added. */
    public Boolean getInStock() {
        return isCart;
    }

    public Boolean isAddedToCart() {
        return isCart;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPromotional() {
        return promotional;
    }

    public Boolean getIsNew() {
        return isNew;
    }
}
