/*
 * Generic observer type with a type parameter and no callbacks.
 */
package com.velvatra.indexable.layout.database;

public class HeaderFooterDataObserver<T> {

}
