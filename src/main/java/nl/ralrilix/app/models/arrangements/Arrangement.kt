/*
 * Holds one arrangement's "attributes" JSON object, and the getter returns a new empty
 * ArrangementAttributes when it is null.
 */
package nl.ralrilix.app.models.arrangements

import com.google.gson.annotations.SerializedName

data class Arrangement (

   @SerializedName("attributes")
   private val _attributes: ArrangementAttributes? = ArrangementAttributes()
)
{
   val attributes: ArrangementAttributes
      get() = _attributes ?: ArrangementAttributes()
}
