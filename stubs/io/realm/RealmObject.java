// A stand-in for io.realm.RealmObject, written for this project: the base class of the objects kept by the in-memory Realm.
package io.realm;

public abstract class RealmObject {
}
