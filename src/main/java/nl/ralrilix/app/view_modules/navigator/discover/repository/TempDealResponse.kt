/*
 * Describes a deal's display fields with JSON key names for Gson, but the constructor fills every
 * field with fixed sample text and prices and takes only the title from its argument. The two
 * getters turn the prices into styled text through CurrencyFormatter each time they are read.
 */
package nl.ralrilix.app.view_modules.navigator.discover.repository

import android.text.Spanned

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.modules.currency_formatter.CurrencyFormatter

class TempDealResponse(dealtitle: String) {
    @SerializedName("deal_title")
    var dealTitle: String = ""
    @SerializedName("discount_caption")
    var discountCaption: String = ""
    @SerializedName("rating_label")
    var ratingLabel: String = ""
    @SerializedName("rating_reviews")
    var ratingReviews: String = ""
    @SerializedName("rating")
    var rating: String = ""
    @SerializedName("location")
    var location: String = ""
    @SerializedName("distance")
    var distance: String = ""
    @SerializedName("tag_label")
    var tagLabel: String = ""
    @SerializedName("price")
    var price: Double = 0.0
    @SerializedName("sub_price")
    var subPrice: Double = 0.0

    /**
     * Runs after the property initialisers, so these values replace the empty defaults declared
     * above.
     */
    init {
        this.dealTitle = dealtitle
        this.discountCaption = "20% korting"
        this.ratingLabel = "Uitstekend"
        this.rating = "5.6"
        this.ratingReviews = "23 beoordelingen"
        this.location = "Rosmalen"
        this.distance = "5.6km tov Empel"
        this.price = 80.87
        this.subPrice = 120.45
        this.tagLabel = "Erg populaire deal"
    }

    val formattedPrice: Spanned
        get() = CurrencyFormatter.formatInHtml(price, false)

    /**
     * Formats subPrice without the HTML path that formattedPrice uses.
     */
    val fromPrice: Spanned
        get() = CurrencyFormatter.format(subPrice)
}
