/*
 * Gives chat room analytics a model type whose only way in is create(), since the constructor is
 * private.
 */
package com.elralix.chatroom.analytic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityModel;

/**
 * 统计字段模型
 */
public class CRoomAnalyticBase extends AnalyticEntityModel {

    private CRoomAnalyticBase() {
    }

    /**
     * 创建实例
     *
     * @return {@link CRoomAnalyticBase}
     */
    public static CRoomAnalyticBase create() {
        // Returns a new instance on each call; nothing is cached.
        AppMethodBeat.i(9196);
        CRoomAnalyticBase base = new CRoomAnalyticBase();
        AppMethodBeat.o(9196);
        return base;
    }
}
