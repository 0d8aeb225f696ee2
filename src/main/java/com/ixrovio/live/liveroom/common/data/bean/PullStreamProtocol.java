/*
 * Serializable getter and setter holder for one pull stream's address, protocol, definition,
 * stream id and icon, with a flag that marks the default stream.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import java.io.Serializable;

/**
 * <p> 单路拉流协议信息
 */
public class PullStreamProtocol implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 拉流地址
     */
    private String pullUrl;
    /**
     * 协议，如 HDL
     */
    private String protocol;
    /**
     * 清晰度描述
     */
    private String definition;
    /**
     * 清晰度Id
     */
    private String definitionId;
    /**
     * 是否为默认流
     */
    private boolean isDefault;
    /**
     * 流Id
     */
    private String streamId;
    private String iconUrl;

    /**
     * This is the address that SlideInfo.LiveRoomInfo.pullUrl returns for the chosen stream.
     */
    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }

    /**
     * Named getDefault rather than isDefault, so Kotlin reads the flag as the property default, as
     * SlideInfo.LiveRoomInfo.pullUrl does.
     */
    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean defaultStream) {
        isDefault = defaultStream;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
