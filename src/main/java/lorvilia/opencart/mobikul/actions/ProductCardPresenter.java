package lorvilia.opencart.mobikul.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.ViewProductSimple;
import lorvilia.opencart.mobikul.binding.ProductGridBinding;
import lorvilia.opencart.mobikul.models.ProductItem;

/**
 * Presenter of one product card (ProductGridAdapter, ProductListAdapter): a tap on the card opens the product page
 * of the card's product, sliding up; a tap on a part of its "Add to cart" button adds the product.
 */
public class ProductCardPresenter {
    private final Context context;
    private int viewType;
    private ProductGridBinding binding;

    public ProductCardPresenter(Context context) {
        this.context = context;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setBinding(ProductGridBinding binding) {
        this.binding = binding;
        binding.lnrAddToCart.setOnClickListener(this::addToCart);
        binding.addToCart.setOnClickListener(this::addToCart);
        binding.icAddToCart.setOnClickListener(this::addToCart);
    }

    /** "Add to cart" on the card: ProductActions adds the card's product, or opens the page of one with options. */
    public void addToCart(View view) {
        ProductItem product = binding != null ? binding.getProduct() : null;
        if (product != null) {
            new ProductActions((Activity) context).addToCart(view, product);
        }
    }

    public void openProduct(View view) {
        ProductItem product = binding != null ? binding.getProduct() : null;
        if (product == null) {
            return;
        }
        Intent intent = new Intent(context, ViewProductSimple.class);
        intent.putExtra("idOfProduct", product.getProductId());
        intent.putExtra("qty", product.getQuantity());
        intent.putExtra("nameOfProduct", product.getName());
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }
}
