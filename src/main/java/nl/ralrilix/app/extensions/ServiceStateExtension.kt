/*
 * Casts a ServiceState to GpsLocation; null stays null and any other state throws
 * ClassCastException.
 */
package nl.ralrilix.app.extensions

import nl.ralrilix.app.modules.location_service.states.ServiceState

fun ServiceState?.toGpsLocation(): ServiceState.GpsLocation?{
    return if(this != null)(this as ServiceState.GpsLocation) else null
}
