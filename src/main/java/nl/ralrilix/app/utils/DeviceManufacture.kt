/*
 * Holds one lowercase manufacturer name constant in a companion object.
 */
package nl.ralrilix.app.utils

class DeviceManufacture {

    companion object {
        const val HUAWEI = "huawei"

    }
}
