/*
 * Declares an empty interface that has no constants or methods.
 */
package com.ixrovio.lux.live.holder;

public interface SubTitleLabelType {
}
