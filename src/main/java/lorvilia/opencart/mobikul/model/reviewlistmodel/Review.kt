/*
 * Holds one review from the ReviewList reply; rating and date stay the server's text, so sorting
 * or averaging them needs parsing.
 */
package lorvilia.opencart.mobikul.model.reviewlistmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A product review. */
class Review {
    @SerializedName("author")
    @Expose
    var author: String? = null

    @SerializedName("date_added")
    @Expose
    var dateAdded: String? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null
}
