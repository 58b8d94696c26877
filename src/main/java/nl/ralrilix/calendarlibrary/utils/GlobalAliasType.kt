/*
 * Names three callback function types: no argument, a nullable argument, or a non-null argument.
 */
package nl.ralrilix.calendarlibrary.utils

typealias VoidCallBack = (() -> Unit)
typealias AnyCallBack = ((Any?) -> Unit)
typealias AnyResCallBack = ((Any) -> Unit)
