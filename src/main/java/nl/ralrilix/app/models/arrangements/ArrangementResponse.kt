/*
 * Extends BaseResource with a "data" field that holds the ArrangementCollection, and the getter
 * returns a new empty collection when that field is null.
 */
package nl.ralrilix.app.models.arrangements

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

data class ArrangementResponse (

   @SerializedName("data")
    private val _arrangementCollection: ArrangementCollection? = ArrangementCollection()

): BaseResource()
{
    val arrangementCollection: ArrangementCollection
        get() = _arrangementCollection ?: ArrangementCollection()
}
