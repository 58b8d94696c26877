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
 * Gson keys map to private nullable fields. Each getter swaps a JSON null for an empty string,
 * list, false or a new default object, so callers never see null.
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

    fun getId(): String {
        return __id ?: ""
    }

    fun getName(): String {
        return _name ?: ""
    }

    // A non-null field returns the stored list itself, so changes to it persist. A null field
    // yields a new empty list on every call.
    fun getImages(): ArrayList<String> {
        return _images ?: arrayListOf()
    }

    fun getBadges(): ArrayList<Badge> {
        return _badges ?: arrayListOf()
    }

    fun getSlug(): String {
        return _slug ?: ""
    }

    fun getCompanyName(): String {
        return _company_name ?: ""
    }

    // Price and from_price fall back independently. A null one yields a new default Price, never
    // the other price.
    fun getPrice(): Price {
        return _price ?: Price()
    }

    fun getFromPrice(): Price {
        return _from_price ?: Price()
    }

    fun getFeaturedImage(): String {
        return _featured_image ?: ""
    }

    fun getDiscount(): Discount {
        return _discount ?: Discount()
    }

    fun getReviewSummary(): ReviewSummary {
        return _review_summary ?: ReviewSummary()
    }

    // Reads the raw field, not getReviewSummary(), so a null summary, rating or rating value all
    // give false.
    fun getHasReview(): Boolean {
        return _review_summary?.getReviewRating()?.getValue() != null
    }

    fun getLocation(): Location {
        return _location ?: Location()
    }

    fun getDescription(): DealDescription {
        return _description ?: DealDescription()
    }

    // A null sold_out reads as not sold out.
    fun getSoldOut(): Boolean {
        return _soldOut ?: false
    }

    fun getAvailabilityOptions(): AvailabilityOptions {
        return _availability_options ?: AvailabilityOptions()
    }

    fun getAmountSoldLabel(): String {
        return _amountSoldLabel ?: ""
    }


    fun getLocationWithDistance(): String {
        return _locationWithDistance ?: ""
    }
}
