/*
 * Holds one display row: an optional action, a title, and left and right drawable ids that share a
 * default icon.
 */
package nl.ralrilix.app.models.info

import nl.ralrilix.app.R
import nl.ralrilix.app.base.resources.BaseResource

data class InformationItem(
    val action: String? = "",
    val leftIcon: Int? = R.drawable.ic_why_not_icon,
    val title: String = "",
    val rightIcon: Int? = R.drawable.ic_why_not_icon
) : BaseResource()
