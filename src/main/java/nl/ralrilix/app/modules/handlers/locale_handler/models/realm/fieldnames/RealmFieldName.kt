/*
 * Holds two Realm field-name strings: the id field and the nested language.locale path.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.models.realm.fieldnames

object RealmFieldName {
    val ID = "id"
    val LOCALE = "language.locale"
}
