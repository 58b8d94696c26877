/*
 * Adds the new-task flag to the receiving intent and returns that same intent.
 */
package nl.ralrilix.app.extensions

import android.content.Intent

fun Intent.asNewActivity(): Intent{
    return addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
