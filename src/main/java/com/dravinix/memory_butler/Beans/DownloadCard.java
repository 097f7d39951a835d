package com.dravinix.memory_butler.Beans;

/**
 * The answer of package/one. Only the type is used, as MemoryService's return type.
 */
public class DownloadCard {
}
