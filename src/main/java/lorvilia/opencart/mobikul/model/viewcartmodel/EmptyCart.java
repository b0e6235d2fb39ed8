package lorvilia.opencart.mobikul.model.viewcartmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** What the cart shows when it holds nothing. */
public class EmptyCart {
    @Expose
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
