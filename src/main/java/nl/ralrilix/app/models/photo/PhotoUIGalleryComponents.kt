/*
 * Bundles a photo's image view, blur overlay and count label; any of them may be null.
 */
package nl.ralrilix.app.models.photo

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

data class PhotoUIGalleryComponents(
    val photo: ImageView?,
    val blurLayout: FrameLayout?,
    val photoCount: TextView?,
)
