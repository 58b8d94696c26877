/*
 * Shows an image in the view held by an ImageLoadingProperty, either fetched remotely by Picasso
 * or set from a local drawable resource.
 */
package nl.ralrilix.app.modules.imageLoader

import com.squareup.picasso.Picasso

import nl.ralrilix.app.R
import nl.ralrilix.app.modules.api_call.modules.main.models.ImageLoadingProperty

object ImageLoader {

    /**
     * Loads an image from an url through Picasso into the property's image view
     * At default, image loads are cropped
     */
    fun load(property: ImageLoadingProperty) {
        // A non-empty url is fetched by Picasso, then fitted and center-cropped to the view. The
        // property's own placeholder shows while loading, or the shared image_loading_placeholder
        // when that is null.
        if (property.url != "") {
            property.placeholder?.let { placeholder ->
                Picasso.get().load(property.url)
                    .fit()
                    .centerCrop()
                    .placeholder(placeholder)
                    .into(property.imageView)
            } ?: run {
                Picasso.get()
                    .load(property.url)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_loading_placeholder)
                    .into(property.imageView)
            }
        } else {
            // With an empty url no request is made. The view gets defaultImage directly, or the
            // shared placeholder when defaultImage is null.
            property.defaultImage?.let {
                property.imageView.setImageResource(it)
            } ?: run {
                property.imageView.setImageResource(R.drawable.image_loading_placeholder)
            }
        }
    }
}
