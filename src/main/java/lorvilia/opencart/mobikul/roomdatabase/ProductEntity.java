/*
 * Holds one viewed product's columns as values fixed at construction, read back through getters.
 * Several getters return the same field under a second or third name, so screens using different
 * names can share one object. ProductRepository.insertProduct builds it from a product detail, and
 * ProductRepository.getProducts returns the stored list that screens read back.
 */
package lorvilia.opencart.mobikul.roomdatabase;

/**
 * A product the customer viewed, as stored in the local database (table products). The home page
 * ("recently" section), the custom page and the search screen read it under their own names for
 * the same columns: name / productName, image / productImage, price / productPrice, specialPrice /
 * productSpecialPrice, productDescription / shortDescription, productLink / link, productSku /
 * sku, productStock / stockStatus, available / inStock, wishlisted / isWishlisted / isFavorite,
 * productId / id.
 */
public class ProductEntity {
    /**
     * Every field is a nullable String or boxed Boolean, and the constructor accepts null for each
     * one without a check.
     */
    private final String productId;
    private final String productName;
    private final String productImage;
    private final String productPrice;
    private final String productSpecialPrice;
    private final String productDescription;
    private final String productLink;
    private final String productSku;
    /**
     * When ProductRepository.insertProduct builds the object, this holds the product quantity as
     * text, so getStockStatus returns a number such as "5".
     */
    private final String productStock;
    private final String productTax;
    private final String rating;
    /**
     * ProductRepository.insertProduct passes null here and for productLink, so getCartQty, getLink
     * and getProductLink return null for the products it saves.
     */
    private final String cartQty;
    private final Boolean inCart;
    /**
     * insertProduct derives this from the quantity text: "5" gives true, "0" gives false, and a
     * null or non-numeric quantity gives null.
     */
    private final Boolean available;
    private final Boolean wishlisted;

    /**
     * ProductRepository.insertProduct passes all fifteen values by position, so swapping two
     * String parameters here would silently mix up columns.
     */
    public ProductEntity(String productId, String productName, String productImage, String productPrice,
                         String productSpecialPrice, String productDescription, String productLink,
                         String productSku, String productStock, String productTax, String rating,
                         String cartQty, Boolean inCart, Boolean available, Boolean wishlisted) {
        this.productId = productId;
        this.productName = productName;
        this.productImage = productImage;
        this.productPrice = productPrice;
        this.productSpecialPrice = productSpecialPrice;
        this.productDescription = productDescription;
        this.productLink = productLink;
        this.productSku = productSku;
        this.productStock = productStock;
        this.productTax = productTax;
        this.rating = rating;
        this.cartQty = cartQty;
        this.inCart = inCart;
        this.available = available;
        this.wishlisted = wishlisted;
    }

    public String getProductId() { return productId; }
    public String getId() { return productId; }
    public String getProductName() { return productName; }
    public String getName() { return productName; }
    public String getProductImage() { return productImage; }
    public String getImage() { return productImage; }
    public String getProductPrice() { return productPrice; }
    public String getPrice() { return productPrice; }
    public String getProductSpecialPrice() { return productSpecialPrice; }
    public String getSpecialPrice() { return productSpecialPrice; }
    public String getProductDescription() { return productDescription; }
    public String getShortDescription() { return productDescription; }
    public String getProductLink() { return productLink; }
    public String getLink() { return productLink; }
    public String getProductSku() { return productSku; }
    public String getSku() { return productSku; }
    public String getProductStock() { return productStock; }
    public String getStockStatus() { return productStock; }
    public String getProductTax() { return productTax; }
    public String getRating() { return rating; }
    public String getCartQty() { return cartQty; }
    public Boolean getInCart() { return inCart; }
    public Boolean getAvailable() { return available; }
    /**
     * getAvailable and getInStock return the same Boolean, which can be null, so unboxing it in a
     * Java condition throws NullPointerException.
     */
    public Boolean getInStock() { return available; }
    public Boolean getWishlisted() { return wishlisted; }
    /**
     * This is an is-getter that returns a boxed Boolean, so, like isFavorite, it can return null.
     */
    public Boolean isWishlisted() { return wishlisted; }
    public Boolean isFavorite() { return wishlisted; }
}
