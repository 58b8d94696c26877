/*
 * Looks up an action parameter by key; a null item gives null.
 */
package nl.ralrilix.app.extensions

import nl.ralrilix.app.models.menugroup.MenuGroupAttributeItem

fun MenuGroupAttributeItem?.parameter(key: String): Any? {
    if (this == null) {
        return null
    }
    return action.parameter[key]
}
