/*
 * Singleton implementing FunctionList whose log call accepts a MightBeABug report and discards it.
 */
package nl.ralrilix.app.modules.diagnostic.bug

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug

object MightBeABugHandler: FunctionList {
    fun log(mightBeABug: MightBeABug) {
        // Intentionally does nothing.
    }
}
