/*
 * Maps an integer type code to a contact name string.
 */
package com.velvatra.imservice.imdb;

public interface IVirtualContact {
    String getVirtualContactName(int type);
}
