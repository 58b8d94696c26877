package nl.ralrilix.app.extensions

const val degrees = 180.0

fun Double?.toRoundedSum(): Double {
    // Divides by 100, so 1250 becomes 12.5. Null gives 0.0.
    return (this ?: 0.0) / 100.0
}

// convert a distance in arc degrees to kilometres
val Double.km: Double
    get() = this * 60 * 1.1515 * 1.609344

fun Double.toDegree(): Double = this * degrees / Math.PI

fun Double.toRadians(): Double = this * Math.PI / degrees
