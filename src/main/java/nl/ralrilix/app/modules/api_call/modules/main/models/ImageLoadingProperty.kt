/*
 * Carries one image load's URL, target ImageView and nullable placeholder and default image ints.
 */
package nl.ralrilix.app.modules.api_call.modules.main.models

import android.widget.ImageView

data class ImageLoadingProperty(
        val url: String,
        val placeholder: Int? = null,
        val imageView : ImageView,
        val defaultImage: Int? = null
)
