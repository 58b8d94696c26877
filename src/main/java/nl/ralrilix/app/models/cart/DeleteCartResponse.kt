/*
 * Declares no members of its own; anything it carries comes from BaseResource.
 */
package nl.ralrilix.app.models.cart

import nl.ralrilix.app.base.resources.BaseResource

class DeleteCartResponse : BaseResource()
