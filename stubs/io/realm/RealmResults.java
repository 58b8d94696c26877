// A stand-in for io.realm.RealmResults, written for this project: only named as the type of RealmLanguage.translations.
package io.realm;

/**
 * The app names this type only for the @LinkingObjects field RealmLanguage.translations, which no code reads,
 * so the in-memory Realm leaves that field as constructed.
 */
public final class RealmResults<E extends RealmObject> {
    private RealmResults() {
    }
}
