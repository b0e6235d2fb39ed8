package lorvilia.opencart.mobikul.model.viewcartmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The reply of every cart call: the session's cart as the server computed it. */
public class ViewCart extends BaseModel {
    @Expose
    @SerializedName("cart")
    private Cart cart;

    public Cart getCart() {
        return cart;
    }
}
