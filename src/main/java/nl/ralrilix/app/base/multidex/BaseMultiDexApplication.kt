package nl.ralrilix.app.base.multidex

import androidx.multidex.MultiDexApplication
import nl.ralrilix.app.base.FunctionList

/**
 * This base class is intended for when multidex tooling is used
 */
abstract class BaseMultiDexApplication : MultiDexApplication(), FunctionList
