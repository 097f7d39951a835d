package com.dravinix.memory_butler.Utils

/**
 * Declares no members and is not referenced in this file.
 */
class kotlinUtil()
{
}
