package nl.ralrilix.calendarlibrary.extensions

/**
 * Modifying a mutable copy of the list without changing [this]
 * */
fun <T> List<T>.modify(mutatorBlock: (MutableList<T>) -> Unit): List<T> {
    // The list is copied but its elements are not. The receiver keeps its contents, while changes
    // to shared elements still show through.
    val mutableList = this.toMutableList()
    mutatorBlock(mutableList)
    return mutableList
}
