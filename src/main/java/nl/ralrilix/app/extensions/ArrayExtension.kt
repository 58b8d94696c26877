package nl.ralrilix.app.extensions

import android.content.pm.PackageManager

// check whether permission is array contain permission or not
fun IntArray?.permissionGranted(): Boolean {
    // Only the first result counts, and a null or empty array means not granted.
    return this != null && this.isNotEmpty() && this[0] == PackageManager.PERMISSION_GRANTED
}
