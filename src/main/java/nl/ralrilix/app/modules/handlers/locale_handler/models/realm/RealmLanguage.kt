/*
 * Realm-persisted language keyed by its locale, with a modified string stored alongside.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.models.realm

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class RealmLanguage(
        @PrimaryKey var locale: String? = "",
        var modified: String? = ""

) : RealmObject() {

    /**
     * Realm fills this with every RealmTranslation whose language field points to this object.
     */
    @LinkingObjects("language")
    val translations: RealmResults<RealmTranslation>? = null
}
