package lorvilia.opencart.mobikul.model.addtowishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The wishlist toggle's reply: status true = the product is now in the wishlist. */
public class AddtoWishlist extends BaseModel {
    @SerializedName("status") @Expose private Boolean status;

    public Boolean getStatus() { return status; }
}
