package lorvilia.opencart.mobikul.model.getproduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The delivery time slots of a product; the page only checks that there are any. */
public class TimeSlot {
    @SerializedName("slots") @Expose private List<String> slots;

    public List<String> getSlots() { return slots; }
}
