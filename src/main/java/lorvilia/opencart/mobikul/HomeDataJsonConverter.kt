/*
 * Serializes a HomeDataModel to JSON with one reused Gson instance, and a null model gives the
 * text null.
 */
package lorvilia.opencart.mobikul

import com.google.gson.Gson
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel

class HomeDataJsonConverter {
    private val gson = Gson()
    fun toJson(model: HomeDataModel?): String {
        return gson.toJson(model)
    }
}
