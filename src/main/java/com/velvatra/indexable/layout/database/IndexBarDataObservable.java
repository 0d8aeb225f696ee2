/*
 * Observable of IndexBarDataObserver that adds nothing to the inherited registration methods.
 */
package com.velvatra.indexable.layout.database;

import android.database.Observable;

public class IndexBarDataObservable extends Observable<IndexBarDataObserver> {
}
