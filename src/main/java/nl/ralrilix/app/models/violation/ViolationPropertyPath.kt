/*
 * Source-only annotation whose constants name the form fields that a violation's property path can
 * point to.
 */
package nl.ralrilix.app.models.violation

@Retention(AnnotationRetention.SOURCE)
annotation class ViolationPropertyPath {
    companion object{
        const val NAME = "name"
        const val SALUTATION = "salutation"
        const val DATE_OF_BIRTH = "date_of_birth"
        const val PHONE_NUMBER = "phone_number"
        const val EMAIL = "email"
        const val COUNTRY_CODE = "country_code"
    }
}
