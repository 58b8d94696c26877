/*
 * Holds one diagnostic report, filled by chained setters and sent as the body of
 * DiagnosticEndpoint.logMightBeABug. Because every property has a private setter, only these
 * methods can change them. Each method stores its argument, turns null into an empty string and
 * returns the same instance, so setURL(null).setView("x") leaves url as "" and view as "x".
 */
package nl.ralrilix.app.modules.api_call.modules.diagnostic.models

import com.google.gson.annotations.SerializedName

import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.enums.MightBeABugType

class MightBeABug : BaseResource() {
    /**
     * A report whose type is never set is sent as EXCEPTION.
     */
    var type: MightBeABugType = MightBeABugType.EXCEPTION
        private set
    var unique: String = ""
        private set
    var url: String = ""
        private set
    var link: String = ""
        private set
    var view: String = ""
        private set
    /**
     * Gson writes this field under the key throwable-message instead of its property name.
     */
    @SerializedName("throwable-message")
    var throwable: String = ""
        private set
    var original_link: String = ""
        private set

    fun setType(type: MightBeABugType):MightBeABug {
        this.type = type
        return this
    }
    fun setUnique(unique: String?): MightBeABug {
        this.unique = unique ?: ""
        return this
    }
    fun setURL(url: String?): MightBeABug {
        this.url = url ?: ""
        return this
    }
    fun setLink(link: String?): MightBeABug {
        this.link = link ?: ""
        return this
    }
    fun setView(view: String?): MightBeABug {
        this.view = view ?: ""
        return this
    }
    fun setThrowable(throwable: String?): MightBeABug {
        this.throwable = throwable ?: ""
        return this
    }
    fun setOriginalLink(originalLink: String?): MightBeABug {
        this.original_link = originalLink ?: ""
        return this
    }
}
