package com.ixrovio.im.data.bean;

import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;

/**
 * A union (guild) notice. patternId 3 is an anchor row with answer buttons, other ids a card; data
 * carries the fields sent back with an answer (id, applyUid, nickName, toastText...). isbutton
 * stays true until the notice is answered, and handledResult then holds the answer shown.
 */
public class MsgUnionModel implements MultiItemEntity {
    /**
     * bizType of a guild invitation, which needs the join protocol accepted first.
     */
    public static final int BIZ_TYPE_GUILD_INVITATION = 0;

    private int patternId;
    private UnionPattern pattern;
    private int bizType;
    private String uid;
    private String senderId;
    private String senderAvatar;
    private String title;
    private String content;
    private List<SystemNoticeInfo.NotifyContent> highlightedText;
    private String sendImg;
    private String url;
    private String createTimeStr;
    private HashMap<String, String> data = new HashMap<>();
    private boolean isbutton;
    private boolean immediateProcess;
    private String handledResult;

    @Override
    public int getItemType() {
        return patternId == 3 ? 0 : 1;
    }

    public boolean isGuildInvitation() {
        return bizType == BIZ_TYPE_GUILD_INVITATION;
    }

    public int getPatternId() {
        return patternId;
    }

    public UnionPattern getPattern() {
        return pattern;
    }

    public int getBizType() {
        return bizType;
    }

    public String getUid() {
        return uid;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<SystemNoticeInfo.NotifyContent> getHighlightedText() {
        return highlightedText;
    }

    public String getSendImg() {
        return sendImg;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public boolean getIsbutton() {
        return isbutton;
    }

    public void setIsbutton(boolean isbutton) {
        this.isbutton = isbutton;
    }

    public boolean isImmediateProcess() {
        return immediateProcess;
    }

    public void setImmediateProcess(boolean immediateProcess) {
        this.immediateProcess = immediateProcess;
    }

    public String getHandledResult() {
        return handledResult;
    }

    public void setHandledResult(String handledResult) {
        this.handledResult = handledResult;
    }
}
