/*
 * Declares an identifier, a label and a duplicate method returning another Duplicable.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public interface Duplicable extends Cloneable {
    String getId();

    String getLabel();

    Duplicable duplicate();
}
