package nl.ralrilix.app.base.base_class

import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.models.baseModelResource.BaseModelResource
import nl.ralrilix.app.models.error.ErrorResponse

abstract class Base : FunctionList {
    /*
       * Tries to retrieve a generic return type from an input class which is sub classed on the Base Resources
       * If a derived class of the base resources is inputted (by reified T), it will create an instance of that class
       * otherwise return only a BaseResource class default
       * */
    inline fun <reified T : BaseResource> createErrorResponse(type: KClass<T>, error: ErrorResponse): T {
        // createInstance needs a constructor with no required parameters; otherwise it throws
        // IllegalArgumentException.
        val output = T::class.createInstance()
        output.errorResponse = error

        return when {
            // isSubclassOf also returns true for the class itself, so a plain BaseResource takes
            // this branch with the error attached.
            type.isSubclassOf(BaseResource::class) || type.isSubclassOf(BaseModelResource::class) -> output
            else -> T::class.createInstance()
        }
    }
}
