package lorvilia.opencart.mobikul.model.getproduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The special price's period: the seconds left until it ends. */
public class specialPeroid {
    @SerializedName("up_time_sec") @Expose private int up_time_sec;

    public int getUp_time_sec() { return up_time_sec; }
}
