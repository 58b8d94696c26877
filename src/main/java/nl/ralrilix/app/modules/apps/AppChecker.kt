package nl.ralrilix.app.modules.apps

import android.content.pm.PackageManager
import nl.ralrilix.app.base.FunctionList

object AppChecker : FunctionList{

    const val whatsAppPackage = "com.whatsapp"
    const val googleMapsAppPackage = "com.google.android.apps.maps"

    /**
     * Check WhatsApp installed on the device
     * */
    fun isWhatsAppInstalled() : Boolean {
        return packageExist(whatsAppPackage)
    }

    /**
     * Check Google Maps installed on the device
     * */
    fun isGoogleMapsAppInstalled() : Boolean {
        return packageExist(googleMapsAppPackage)
    }

    /**
     * Get installed package based on the package name
     * */
    private fun packageExist(packageName: String?): Boolean {
        // Null or empty names return false without a package manager lookup.
        if (packageName != null && packageName != ""){
            try {
                // A missing package shows up as the NameNotFoundException thrown here. The
                // returned info itself is not used.
                applicationGlobalContext.packageManager.getPackageInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }
        return false
    }

}
