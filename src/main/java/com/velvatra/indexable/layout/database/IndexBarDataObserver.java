/*
 * Observer type that declares no callback methods.
 */
package com.velvatra.indexable.layout.database;

public class IndexBarDataObserver {

}
