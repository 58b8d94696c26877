/*
 * Holds the "attributes" object of an arrangement collection, and the getter returns a new empty
 * ArrangementCollectionAttributes whenever that field is null.
 */
package nl.ralrilix.app.models.arrangements

import com.google.gson.annotations.SerializedName

data class ArrangementCollection (

   @SerializedName("attributes")
   private val _arrangementCollectionAttributes: ArrangementCollectionAttributes? = ArrangementCollectionAttributes()
)
{
   val attributes: ArrangementCollectionAttributes
      get() = _arrangementCollectionAttributes ?: ArrangementCollectionAttributes()
}
