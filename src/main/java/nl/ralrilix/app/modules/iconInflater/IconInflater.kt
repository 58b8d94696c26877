package nl.ralrilix.app.modules.iconInflater

import nl.ralrilix.app.R
import nl.ralrilix.app.models.menugroup.MenuGroupAttributeItem
import nl.ralrilix.app.modules.handlers.locale_handler.LocaleHandler

object IconInflater {

    /**
     * Returns the corresponding resource id based on a menu attribute item
     * The locale button has an icon based on the flag of the corresponding country. This icon
     * has its own drawable based on that language/country, therefore this will be dynamic
     */
    fun inflateMenuItem(menuItem: MenuGroupAttributeItem): Int? {
        // Types match as exact strings, and any unknown type gets the app icon. Only locales takes
        // its icon from the item itself.
        return when (menuItem.action.type) {
            "mail" -> R.drawable.ic_email
            "phone" -> R.drawable.ic_phone
            "whatsapp" -> R.drawable.ic_whatsapp
            "locales" -> LocaleHandler.getFlagIcon(menuItem.icon)
            "about-this-app" -> R.drawable.ic_information_icon
            else -> R.drawable.ic_why_not_icon
        }
    }

}
