/*
 * Holds one MutableLiveData of nullable T, created lazily on first read.
 */
package com.velvatra.util.base.properties

import androidx.lifecycle.MutableLiveData

class LiveDataInitializer<T> {

    val liveData by lazy { MutableLiveData<T?>() }

}
