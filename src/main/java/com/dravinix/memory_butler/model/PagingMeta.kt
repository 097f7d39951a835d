/*
 * Holds a paged result's counts, current page, page size and more-pages flag, all defaulting to
 * zero or false.
 */
package com.dravinix.memory_butler.model

data class PagingMeta(
    var totalCount: Int = 0,
    var pageCount: Int = 0,
    var currentPage: Int = 0,
    var perPage: Int = 0,
    var hasMore: Boolean = false
)
