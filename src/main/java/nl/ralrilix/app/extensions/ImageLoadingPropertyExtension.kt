package nl.ralrilix.app.extensions

import nl.ralrilix.app.modules.api_call.modules.main.models.ImageLoadingProperty

// update image url
fun ImageLoadingProperty.updateRequestURL(baseURL: String) =
    ImageLoadingProperty(baseURL + url, placeholder, imageView)
