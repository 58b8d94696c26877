package nl.ralrilix.app.extensions

import nl.ralrilix.app.modules.notification.deeplink.resources.DeepLinkResource

// check whether deeplink is valid or not
fun DeepLinkResource?.isValidDeepLink(url: String): Boolean =
    this != null && this.data.attributes.link.isNotEmpty()
