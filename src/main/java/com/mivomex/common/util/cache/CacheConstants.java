/*
 * Empty interface with no constants; CacheMemoryUtils implements it.
 */
package com.mivomex.common.util.cache;

public interface CacheConstants {
}
