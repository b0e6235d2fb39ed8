/*
 * Gson model for one category node that can hold further SubCategory lists, so a category tree of
 * any depth parses into it. Every field is nullable and stays null when the JSON leaves it out.
 */
package lorvilia.opencart.mobikul.model.gethomepage.getAllCategories

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lorvilia.opencart.mobikul.model.gethomepage.Manufactorer

class SubCategory {

    @Expose
    @SerializedName("dominant_color")
    var dominantColor: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("manufacturers")
    var manufacturers: ArrayList<Manufactorer>? = null

    @Expose
    @SerializedName("sub_category")
    var sub_category: ArrayList<SubCategory>? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("path")
    var path: String? = null

    @Expose
    @SerializedName("icon")
    var icon: String? = null

    /**
     * This is the only constructor, so image, icon, dominantColor and both lists stay null until
     * they are assigned.
     */
    constructor(name: String?, path: String?) {
        this.name = name
        this.path = path
    }
}
