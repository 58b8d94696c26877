// A stand-in for io.realm.Case, written for this project: the string-matching mode of RealmQuery.equalTo.
package io.realm;

public enum Case {
    INSENSITIVE
}
