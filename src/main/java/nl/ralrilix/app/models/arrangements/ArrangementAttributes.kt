/*
 * Maps the JSON fields of one arrangement into nullable private properties, and pairs each one
 * with a public getter that never returns null. A null field, such as an explicit JSON null, reads
 * as an empty string, false, or a new default Price or AvailabilityOptions. That default object is
 * built again on every read, so changes made to it are not stored.
 */
package nl.ralrilix.app.models.arrangements

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.models.availabiltiy.AvailabilityOptions
import nl.ralrilix.app.models.price.Price

data class ArrangementAttributes (

   @SerializedName("_id")
   private val _id: String? = "",

   @SerializedName("title")
   private val _title: String? = "",

   @SerializedName("price")
   private val _price: Price? = Price(),

   @SerializedName("from_price")
   private val _fromPrice: Price? = Price(),

   @SerializedName("discount_label")
   private val _discountLabel: String? = "",

   @SerializedName("amount_sold_label")
   private val _amountSoldLabel: String? = "",

   @SerializedName("sold_out")
   private val _soldOut: Boolean? = false,

   @SerializedName("availability_options")
   private val _availabilityOptions: AvailabilityOptions? = AvailabilityOptions()
)
{
   val id: String
      get() = _id ?: ""

   val title: String
      get() = _title ?: ""

   val price: Price
      get() = _price ?: Price()

   val fromPrice: Price
      get() = _fromPrice ?: Price()

   val discountLabel: String
      get() = _discountLabel ?: ""

   val amountSoldLabel: String
      get() = _amountSoldLabel ?: ""

   /**
    * A null sold_out reads as false, so a missing flag counts as not sold out.
    */
   val soldOut: Boolean
      get() = _soldOut ?: false

   val availabilityOptions: AvailabilityOptions
      get() = _availabilityOptions ?: AvailabilityOptions()
}
