package nl.ralrilix.app.interfaces

import nl.ralrilix.app.models.pagination.PaginationLinksResource
import nl.ralrilix.app.models.pagination.PaginationMetaResource

/**
 * All paging state comes from links and meta. Null links means no request yet, and a null next
 * link ends paging. In that case urlPath falls back to initialUrlPath.
 */
interface Paginated {

    /**
     * Stores the links as they are given
     * by the upstream API response
     */
    var links: PaginationLinksResource?

    /**
     * Stores additional meta information
     * about an API response.
     */
    var meta: PaginationMetaResource?

    /**
     * Returns the initial URL location of
     * the resource on the upstream API.
     *
     * This URL is used to query items of
     * the respective data set. The API
     * response itself will return links
     * required to continue pagination.
     */
    val initialUrlPath: String

    /**
     * Effectively shortcut to determine
     * whether a 'next' page is available
     */
    val hasNextPage: Boolean
        get() = nextPageLink != null

    /**
     * Returns the URL location including
     * the appropriate query parameters to
     * continue pagination.
     *
     * Such a link is usually extracted
     * from an API response.
     */
    val urlPath: String
        get() = nextPageLink ?: initialUrlPath

    /**
     * Whether the current page is the
     * first page
     */
    val isInitialPage: Boolean
        get() = links?.previous == null

    /**
     * Whether no request has been
     * handled yet
     */
    val isInitialRequest: Boolean
        get() = links == null

    /**
     * In conjunction with [PaginationLinksResource]
     * and [PaginationMetaResource] we can query the
     * 'next' link page from the response.
     */
    private val nextPageLink: String?
        get() = links?.next

    /**
     * Convenience method to query how many items
     * have been loaded per page.
     */
    val itemsPerPage: Int
        get() = meta?.itemsPerPage
            ?: 0

    /**
     * Resets the data completely, i.e. moves
     * back to the initial pagination.
     */
    fun clearPagingData() {
        // Clearing links makes isInitialRequest and isInitialPage true and sends urlPath back to
        // initialUrlPath. With meta cleared, itemsPerPage reads 0.
        links = null
        meta = null
    }
}
