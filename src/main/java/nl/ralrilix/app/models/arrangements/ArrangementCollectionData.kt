/*
 * Holds the "data" array of arrangements; when it is null, every read gives a new empty list, so
 * additions to it are lost.
 */
package nl.ralrilix.app.models.arrangements

import com.google.gson.annotations.SerializedName

data class ArrangementCollectionData (

   @SerializedName("data")
   private val _arrangements: ArrayList<Arrangement>? = ArrayList()
)
{
   val arrangements: ArrayList<Arrangement>
      get() = _arrangements ?: ArrayList<Arrangement>()
}
