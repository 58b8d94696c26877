/*
 * Holds the geo point, link and image list that Gson reads from JSON with the keys geo_point, link
 * and images, as in the sample above. The link and image getters turn a null field into an empty
 * value, while geoPoint can still be null.
 */
package nl.ralrilix.app.models.booking.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.geo.GeoPoint

/*
* {
  "geo_point": {
  "latitude": 40.12,
  "longitude": -102.832947

  },
  "link": "http://www.google.com",
  "images": [
  "someHash",
  "anotherHash"
  ]
  }
* */
@Keep
data class BookingMessageDataAttributesParams(
        @SerializedName("geo_point")
        private val _geo_point: GeoPoint? = GeoPoint(),

        @SerializedName("link")
        private val _link: String? = "",

        @SerializedName("images")
        private val _images: ArrayList<String>? = ArrayList()

) : BaseResource() {
    val geoPoint: GeoPoint? get() {
        return _geo_point
    }

    /**
     * If the JSON has "images": null, a new empty list is returned on each call, so callers can
     * iterate without a null check.
     */
    fun getImages(): ArrayList<String> {
        return _images ?: ArrayList()
    }

    fun getLink(): String {
        return _link ?: ""
    }
}
