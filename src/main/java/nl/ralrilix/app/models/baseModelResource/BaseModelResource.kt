package nl.ralrilix.app.models.baseModelResource

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource

/** Superclass for all models that correspond to data objects in the backend that need an id. */
abstract class BaseModelResource : BaseResource() {
    /** Internal ID of the object. */
    @SerializedName("id")
    private var _id: String? = ""
    /** Internal ID of the object. */
    var id: String
        get() = _id ?: ""
        set(value) { _id = value }
}
