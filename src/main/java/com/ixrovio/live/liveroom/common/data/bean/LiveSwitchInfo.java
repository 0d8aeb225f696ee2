/*
 * Carries the data for switching into a live room: room id, camera direction, live type,
 * first-level category, stream supplier, custom background and a list of pull-stream URLs.
 * getDefaultPullUrl picks the first entry of that list. It returns null when the list is null or
 * empty.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

public class LiveSwitchInfo implements Serializable {
    /**
     * A fixed version id means serialized copies stay readable after fields are added or removed.
     * Without it, a computed id would change and reading them would fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 直播间Id
     */
    private String liveId;
    /**
     * 摄像头方向
     */
    private int direction;

    /*
        直播类型
     */
    private int liveType;

    /**
     * 一级分类Id
     */
    private int firstCategoryId;

    /**
     * 流供应商
     */
    private String supplier;

    /**
     * 拉流地址列表
     */
    private List<PullStreamProtocol> pullUrls;


    /**
     * 自定义背景
     */
    private String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(int firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public List<PullStreamProtocol> getPullUrls() {
        return pullUrls;
    }

    /**
     * The list is stored by reference. getDefaultPullUrl reads it on every call, so later changes
     * to the list change its result.
     */
    public void setPullUrls(List<PullStreamProtocol> pullUrls) {
        this.pullUrls = pullUrls;
    }

    public PullStreamProtocol getDefaultPullUrl() {
        // A supported dispatch result replaces the whole lookup.
        PatchResult result = PatchDispatcher.dispatch(new Object[0],this,false,3305,0);
        if(result.isSupported){
            return (PullStreamProtocol)result.result;
        }
        AppMethodBeat.i(14532);
        PullStreamProtocol streamProtocol = null;
        // Unlike PullStreamInfo, nothing is filtered by protocol or default flag here. For
        // example, a list [a, b] returns a, and a null or empty list returns null.
        if (pullUrls != null && !pullUrls.isEmpty()) {
            streamProtocol =  pullUrls.get(0);
            AppMethodBeat.o(14532);
            return streamProtocol;
        }
        AppMethodBeat.o(14532);
        return streamProtocol;
    }

}
