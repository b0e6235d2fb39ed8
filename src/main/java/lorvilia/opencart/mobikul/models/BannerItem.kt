/*
 * Carries one banner's title, image URL, link and colour across Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the four strings in the same
 * order.
 */
package lorvilia.opencart.mobikul.models

import android.os.Parcel
import android.os.Parcelable

class BannerItem : Parcelable {
    var title: String? = null
    var imgUrl: String? = null
    var link: String = ""
    var dominantColor: String? = null

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them; reordering either side
     * would shift values into the wrong fields.
     */
    protected constructor(`in`: Parcel) {
        title = `in`.readString()
        imgUrl = `in`.readString()
        // link is non-null, so a null read here throws rather than being stored.
        link = `in`.readString()!!
        dominantColor = `in`.readString()
    }

    constructor(title: String, imgUrl: String, link: String, dominantColor: String?) {
        this.title = title
        this.imgUrl = imgUrl
        this.link = link
        this.dominantColor = dominantColor
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(imgUrl)
        dest.writeString(link)
        dest.writeString(dominantColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerItem?> = object : Parcelable.Creator<BannerItem?> {
            override fun createFromParcel(`in`: Parcel): BannerItem {
                return BannerItem(`in`)
            }

            override fun newArray(size: Int): Array<BannerItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
