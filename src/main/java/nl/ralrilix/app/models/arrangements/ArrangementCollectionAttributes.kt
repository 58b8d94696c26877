/*
 * Carries a drawer title, a drawer subtitle and the nested "arrangements" object, and shows each
 * through a getter that turns null into an empty string or a new empty ArrangementCollectionData.
 */
package nl.ralrilix.app.models.arrangements

import com.google.gson.annotations.SerializedName

data class ArrangementCollectionAttributes (

   @SerializedName("drawer_title")
   private val _drawerTitle: String? = "",

   @SerializedName("drawer_subtitle")
   private val _drawerSubtitle: String? = "",

   @SerializedName("arrangements")
   private val _arrangementCollectionData: ArrangementCollectionData? = ArrangementCollectionData()
)
{
   val drawerTitle: String
      get() = _drawerTitle ?: ""

   val drawerSubtitle: String
      get() = _drawerSubtitle ?: ""

   val arrangementCollectionData: ArrangementCollectionData
      get() = _arrangementCollectionData ?: ArrangementCollectionData()
}
