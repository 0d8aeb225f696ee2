/*
 * Declares an empty interface with no constants or methods.
 */
package com.ixrovio.lux.live;

public interface HomeItemType {
}
