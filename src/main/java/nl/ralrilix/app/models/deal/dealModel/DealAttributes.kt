/*
 * Maps a deal's JSON attributes through Gson into nullable private fields, and exposes each
 * through a non-null getter that swaps a JSON null for an empty value or a fresh default object.
 * The getters do not copy: a non-null list or nested object comes back as the very instance the
 * deal holds.
 */
package nl.ralrilix.app.models.deal.dealModel

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.availabiltiy.AvailabilityOptions
import nl.ralrilix.app.models.badge.Badge
import nl.ralrilix.app.models.deal.description.DealDescription
import nl.ralrilix.app.models.discount.Discount
import nl.ralrilix.app.models.location.Location
import nl.ralrilix.app.models.price.Price
import nl.ralrilix.app.models.summary.ReviewSummary

/**
 * Every parameter has a default, so the class can be built with no arguments; a key set to null in
 * the JSON still leaves its field null, which is why every getter has a fallback.
 */
data class DealAttributes(

        @SerializedName("_id")
        private val __id: String? = "",

        @SerializedName("name")
        private val _name: String? = "",

        @SerializedName("images")
        private val _images: ArrayList<String>? = arrayListOf(),

        @SerializedName("badges")
        private val _badges: ArrayList<Badge>? = arrayListOf(),

        @SerializedName("slug")
        private val _slug: String? = "",

        @SerializedName("company_name")
        private val _company_name: String? = "",

        @SerializedName("price")
        private val _price: Price? = Price(),

        @SerializedName("from_price")
        private val _from_price: Price? = Price(),

        @SerializedName("featured_image")
        private val _featured_image: String? = "",

        @SerializedName("discount")
        private val _discount: Discount? = Discount(),

        @SerializedName("review_summary")
        private val _review_summary: ReviewSummary? = ReviewSummary(),

        @SerializedName("location")
        private val _location: Location? = Location(),

        @SerializedName("description")
        private val _description: DealDescription? = DealDescription(),

        @SerializedName("sold_out")
        private val _soldOut: Boolean? = false,

        @SerializedName("location_with_distance")
        private val _locationWithDistance: String? = "",

        @SerializedName("availability_options")
        private val _availability_options: AvailabilityOptions? = AvailabilityOptions(),

        @SerializedName("amount_sold_label")
        private val _amountSoldLabel: String? = ""
) : BaseResource() {

    val id: String get() {
        return __id ?: ""
    }

    val name: String get() {
        return _name ?: ""
    }

    // A null list yields a new empty list on each read, so items added to it are lost; a non-null
    // list is returned as is, so changes to it stay in the deal.
    val images: ArrayList<String> get() {
        return _images ?: arrayListOf()
    }

    val badges: ArrayList<Badge> get() {
        return _badges ?: arrayListOf()
    }

    // Exposed as a function rather than a property, unlike its neighbours, so callers use
    // getSlug().
    fun getSlug(): String {
        return _slug ?: ""
    }

    val companyName: String get() {
        return _company_name ?: ""
    }

    // Like the other object getters, a null field yields a fresh Price each read, so two reads are
    // not the same instance.
    val price: Price get() {
        return _price ?: Price()
    }

    val fromPrice: Price get() {
        return _from_price ?: Price()
    }

    val featuredImage: String get() {
        return _featured_image ?: ""
    }

    val discount: Discount get() {
        return _discount ?: Discount()
    }

    val reviewSummary: ReviewSummary get() {
        return _review_summary ?: ReviewSummary()
    }

    // Reads the raw field, not reviewSummary, so a null summary, rating or a rating value of
    // 0.0 (the fallback when missing) all give false.
    val hasReview: Boolean get() {
        // For example, a rating value of 4.5 gives true, and a negative value gives false just as
        // 0.0 does.
        return (_review_summary?.reviewRating?.value ?: 0.0) > 0.0
    }

    val location: Location get() {
        return _location ?: Location()
    }

    val description: DealDescription get() {
        return _description ?: DealDescription()
    }

    val soldOut: Boolean get() {
        return _soldOut ?: false
    }

    val availabilityOptions: AvailabilityOptions get() {
        return _availability_options ?: AvailabilityOptions()
    }

    val amountSoldLabel: String get() {
        return _amountSoldLabel ?: ""
    }


    val locationWithDistance: String get() {
        return _locationWithDistance ?: ""
    }
}
