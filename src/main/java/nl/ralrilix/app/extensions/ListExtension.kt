/*
 * List helpers for joining strings with commas, mutating a copy, and copying into an ArrayList.
 */
package nl.ralrilix.app.extensions

import android.text.TextUtils

fun List<String>.toCommaSeparatedString(): String {
    return TextUtils.join(",", this)
}

/**
 * The receiver stays unchanged; the block only alters the copy it receives.
 */
fun <T> ArrayList<T>.modify(mutatorBlock: (MutableList<T>) -> Unit): List<T> {
    val newArray = this.toMutableList()
    mutatorBlock(newArray)
    return newArray
}

fun <T> MutableList<out T>.toArrayList():ArrayList<T>{
    val newArray = ArrayList<T>()
    for (it in this){
        newArray.add(it)
    }
    return newArray
}
