/*
 * Lazily resolves the IIMService provider at ARouter path /hm/service once and caches it.
 */
package com.velvatra.imservice;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 取 IM 服务的实现，走长连通道（/hm/service）
 */
public final class IMService {

    private static volatile IIMService instance;

    private IMService() {
    }

    public static IIMService getInstance() {
        if (instance == null) {
            synchronized (IMService.class) {
                if (instance == null) {
                    // If navigation yields null the field stays null and the next call tries
                    // again.
                    instance = (IIMService) ARouter.getInstance().build("/hm/service").navigation();
                }
            }
        }
        return instance;
    }
}
