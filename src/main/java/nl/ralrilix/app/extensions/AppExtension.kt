package nl.ralrilix.app.extensions

/**
 * Update an immutable list with a mutator
 */
fun <T> List<T>.modify(mutatorBlock: MutableList<T>.() -> Unit) = toMutableList().apply(mutatorBlock)
