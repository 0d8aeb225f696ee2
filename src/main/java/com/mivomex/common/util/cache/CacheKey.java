/*
 * Empty interface that declares no keys or methods.
 */
package com.mivomex.common.util.cache;

public interface CacheKey {
}
