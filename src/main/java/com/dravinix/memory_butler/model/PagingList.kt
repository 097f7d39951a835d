package com.dravinix.memory_butler.model

/**
 * 分页请求结果列表
 */
data class PagingList<T>(
    val _meta: PagingMeta,
    val list: List<T>? = null
)
