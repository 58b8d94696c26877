/*
 * Wraps the nullable string fields of a push notification and exposes them through non-null
 * getters. A null field reads as empty, except target, which falls back to the deal key. The id,
 * collapseKey and notificationType values are not stored; each read parses them again from the
 * action and collapse key strings.
 */
package nl.ralrilix.app.modules.notification.push.models

import nl.ralrilix.app.base.resources.BaseResource

data class PushNotification(
    private val _title: String? = "",
    private val _message: String? = "",
    private val _action: String? = "",
    private val _dealUrl: String? = "",
    private val _imageUrl: String? = "",
    private val _target: String? = "",
    private val _value: String? = "",
    private val _collapseKey: String? = ""
) : BaseResource() {

    private val KEY_DEAL_STRING   = "deal"
    private val REGEX_SPLIT_KEY = "_"

    val title get() = _title ?: ""
    val message get() = _message ?: ""
    val action get() = _action ?: ""
    val dealUrl get() = _dealUrl ?: ""
    val imageUrl get() = _imageUrl ?: ""
    /**
     * Only an explicit null falls back to "deal"; the constructor default keeps target empty when
     * the field is omitted.
     */
    val target get() = _target ?: KEY_DEAL_STRING
    val value get() = _value ?: ""

    // The id is carried in the action field; anything non-numeric yields 0
    val id: Int
        get() {
            return try {
                _action?.toInt() ?: 0
            } catch (e: Exception) {
                0
            }
        }

    /**
     * A non-numeric key such as "deal_42" gives 0 here.
     */
    val collapseKey: Int
        get() = _collapseKey?.toIntOrNull() ?: 0

    // The type is the part of the collapse key before the first separator
    val notificationType: String
        get() = _collapseKey?.split(REGEX_SPLIT_KEY)?.let { key ->
            if (key.isNotEmpty()) {
                key[0]
            } else { KEY_DEAL_STRING }
        } ?: KEY_DEAL_STRING
}
