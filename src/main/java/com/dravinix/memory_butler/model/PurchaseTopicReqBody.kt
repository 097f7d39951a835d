package com.dravinix.memory_butler.model

/**
 * 购买课程请求参数
 */
data class PurchaseTopicReqBody(val topic_id: String)
