package com.dravinix.memory_butler.model

/**
 * 商店使用的Channel，包含id、title和image
 */
data class ShopChannel(val id: Int, val title: String?, val image: String?)
