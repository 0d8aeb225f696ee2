/*
 * Callback that receives the refreshing container view when a pull-to-refresh fires.
 */
package com.velvatra.cardbox.pagecontainer;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 卡盒--分页容器--刷新回调
 */
public interface OnRefreshListener {

    void onRefresh(@NonNull ViewGroup container);
}
