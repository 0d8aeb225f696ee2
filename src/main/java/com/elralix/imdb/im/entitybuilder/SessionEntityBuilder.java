/*
 * Builds SessionEntity rows for the local conversation table from three sources: a server
 * SessionModel, a stored entity merged with a SessionConfigInfo, or a single MessageEntity. For a
 * message, its ext JSON decides whose profile and account id describe the session. When the
 * current account sent the message, the To-suffixed keys about the peer are used; otherwise the
 * sender's own values are used. Pin and mute flags come from ConfigFunctionLogic and
 * FreeOfDisturbLogic. Preview text comes from the parser given to setContentParser, which must be
 * set before any message-based build.
 */
package com.elralix.imdb.im.entitybuilder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.ImUserModel;
import com.elralix.imdb.im.apimodel.ImVisUserModel;
import com.elralix.imdb.im.apimodel.SessionModel;
import com.elralix.imdb.im.bussinesslogic.ConfigFunctionLogic;
import com.elralix.imdb.im.bussinesslogic.FreeOfDisturbLogic;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.imdb.util.MessageUtil;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.model.SessionConfigInfo;
import com.velvatra.util.base.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话表模型构造类
 */
public class SessionEntityBuilder {

    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static SessionEntityBuilder instance;

    private SessionEntityBuilder() {
    }

    public static SessionEntityBuilder getInstance() {
        AppMethodBeat.i(29664);
        if (instance == null) {
            instance = new SessionEntityBuilder();
        }
        SessionEntityBuilder sessionEntityBuilder = instance;
        AppMethodBeat.o(29664);
        return sessionEntityBuilder;
    }

    /**
     * Parses the JSON text and hands the map to the overload below, which supplies the default of
     * 0.
     */
    public int getSessionType(String jsonString) {
        AppMethodBeat.i(29665);
        Map map = JSON.parseObject(jsonString);
        int sessionType = getSessionType(map);
        AppMethodBeat.o(29665);
        return sessionType;
    }

    /**
     * Reads sessionType as either a numeric string or a boxed int, falling back to 0 when the key
     * is missing. A null map, a null value or any other type, such as a Long, throws inside the
     * try and is logged, which also leaves 0.
     */
    public int getSessionType(Map map) {
        AppMethodBeat.i(29666);
        int sessionType = 0;
        try {
            if (map.containsKey("sessionType")) {
                Object temp = map.get("sessionType");
                if (temp instanceof String) {
                    // A string such as "2" is turned into 2 through ConvertUtils.
                    sessionType = ConvertUtils.parseInt((String) temp);
                } else {
                    sessionType = (int) map.get("sessionType");
                }
            }
        } catch (Exception e) {
            IMDBLogUtil.log("getSessionType", "getSessionType : " + e.getMessage());
        }
        AppMethodBeat.o(29666);
        return sessionType;
    }


    /**
     * Maps a server session model field by field, and a null model yields an entity with only
     * default field values. Both timestamps take the model's single timestamp, and the whole peer
     * user object is serialized into ext.
     */
    public SessionEntity createSessionEntity(SessionModel sessionModel) {
        AppMethodBeat.i(29667);

        SessionEntity sessionEntity = new SessionEntity();
        if (sessionModel != null) {
            sessionEntity.sessionId = sessionModel.sessionId;
            sessionEntity.lastMsgId = sessionModel.getUid();
            sessionEntity.lastSenderId = sessionModel.getOtherAccId();
            sessionEntity.sessionType = sessionModel.sessionType;
            sessionEntity.updateTimestamp = sessionModel.timestamp;
            // The model's booleans are stored as 1 or 0 in numeric entity fields.
            sessionEntity.isTop = sessionModel.top ? 1 : 0;
            sessionEntity.isFreeOfDisturb = sessionModel.isNoDisturb ? 1 : 0;
            sessionEntity.lastContent = sessionModel.lastContent;
            sessionEntity.lastMsgTimestamp = sessionModel.timestamp;
            sessionEntity.needTrigger = 1;
            sessionEntity.unreadCount = sessionModel.unreadCount;
            sessionEntity.lastSyncMsgTimestamp = 0;
            sessionEntity.lastMsgSendState = 1;
            sessionEntity.isDelete = 1;
            sessionEntity.ext = JSON.toJSONString(sessionModel.anotherUser);
        }
        AppMethodBeat.o(29667);
        return sessionEntity;
    }


    /**
     * Rebuilds a session from a stored entity plus server config, keeping the stored timestamps
     * and preview text. sessionConfigInfo is read only when sessionEntity is non-null; a null
     * sessionEntity returns a blank entity. The unread count is taken from the caller rather than
     * from either input.
     */
    public SessionEntity createSessionEntityFromConfig(SessionEntity sessionEntity, SessionConfigInfo sessionConfigInfo, int unreadCount) {
        AppMethodBeat.i(29668);

        SessionEntity result = new SessionEntity();
        if (sessionEntity != null) {
            result.sessionId = sessionConfigInfo.sessionId;
            result.sessionType = 0;
            result.updateTimestamp = sessionEntity.updateTimestamp;
            // The pin state comes from the local pin list, not from the config object.
            result.isTop = ConfigFunctionLogic.getInstance().isTopSession(sessionConfigInfo.sessionId) ? 1 : 0;
            result.isFreeOfDisturb = sessionConfigInfo.noDisturb;
            result.lastContent = sessionEntity.lastContent;
            result.lastMsgTimestamp = sessionEntity.lastMsgTimestamp;
            result.needTrigger = 1;
            result.unreadCount = unreadCount;
            result.lastSyncMsgTimestamp = 0;
            result.lastMsgSendState = 1;
            result.isDelete = 0;

            // The new ext carries the config's avatar and nickname. The old ext string is kept
            // whole under lastRecentExt, so earlier profile fields stay available.
            ImVisUserModel imUserModel = new ImVisUserModel();
            imUserModel.avatar = sessionConfigInfo.avatar;
            imUserModel.nickname = sessionConfigInfo.nickname;
            imUserModel.lastRecentExt = sessionEntity.ext;
            fillExtFromUser(result, imUserModel);
        }
        AppMethodBeat.o(29668);
        return result;
    }


    /**
     * On a serialization failure the error is logged and ext keeps its previous value.
     */
    private void fillExtFromUser(SessionEntity sessionEntity, ImUserModel imUserModel) {
        AppMethodBeat.i(29669);
        try {
            String extJson = JSON.toJSONString(imUserModel);
            sessionEntity.ext = extJson;
        } catch (Exception e) {
            IMDBLogUtil.log("SessionEntityBuilder setExt", e.getMessage());
        }
        AppMethodBeat.o(29669);

    }


    /**
     * Builds a session from its newest message and counts that message as one unread. The ext JSON
     * is parsed once here for fillAccId and fillExt, while getSessionType and getTargetUid each
     * parse it again.
     */
    public SessionEntity createSessionEntityFromMessage(MessageEntity messageEntity) {
        AppMethodBeat.i(29670);

        SessionEntity sessionEntity = new SessionEntity();
        if (messageEntity != null) {
            Map messagExtMap = JSON.parseObject(messageEntity.ext);

            sessionEntity.sessionId = messageEntity.sessionId;
            sessionEntity.lastMsgId = getTargetUid(messageEntity);

            fillAccId(sessionEntity, messageEntity, messagExtMap);

            sessionEntity.sessionType = getSessionType(messageEntity.ext);
            sessionEntity.updateTimestamp = messageEntity.msgTimestamp;
            sessionEntity.isTop = ConfigFunctionLogic.getInstance().isTopSession(messageEntity.sessionId) ? 1 : 0;
            sessionEntity.isFreeOfDisturb = FreeOfDisturbLogic.logConfigsAfter().isInFreeOfDisturbList(messageEntity.sessionId) ? 1 : 0;
            // Requires setContentParser to have been called, because contentParser starts as null.
            sessionEntity.lastContent = getLastContent(messageEntity);
            sessionEntity.lastMsgTimestamp = messageEntity.msgTimestamp;
            sessionEntity.needTrigger = 1;
            sessionEntity.unreadCount = 1;
            sessionEntity.lastSyncMsgTimestamp = 0;
            sessionEntity.lastMsgSendState = 1;
            sessionEntity.isDelete = 1;
            fillExt(sessionEntity, messageEntity, messagExtMap);
        }
        AppMethodBeat.o(29670);
        return sessionEntity;
    }

    /**
     * For the current account's own message, copies the peer's To-suffixed profile keys under the
     * plain names, turning any missing key into an empty string. For any other message, stores the
     * sender's ext unchanged. For example, {"nameTo":"Ann","toUid":7} gives nickname "Ann", uid
     * "7" and "" for the other six keys. A null map leaves ext unset.
     */
    private void fillExt(SessionEntity sessionEntity, MessageEntity messageEntity, Map msgExtMap) {
        AppMethodBeat.i(29671);
        if (msgExtMap == null) {
            // The trace exit is recorded before this early return so that every enter has a
            // matching exit.
            AppMethodBeat.o(29671);
            return;
        }
        try {
            if (MessageUtil.isSelfMessage(messageEntity)) {
                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("avatar", getStringValue(msgExtMap, "avatarTo"));
                extMap.put("avatarFrame", getStringValue(msgExtMap, "avatarFrameTo"));
                extMap.put("nickname", getStringValue(msgExtMap, "nameTo"));
                extMap.put("diamondVipLevel", getStringValue(msgExtMap, "diamondVipLevelTo"));
                extMap.put("diamondVipName", getStringValue(msgExtMap, "diamondVipNameTo"));
                extMap.put("uid", getStringValue(msgExtMap, "toUid"));
                extMap.put("userId", getStringValue(msgExtMap, "toUserId"));
                extMap.put("accId", getStringValue(msgExtMap, "toAccId"));

                sessionEntity.ext = JSON.toJSONString(extMap);
            } else {
                sessionEntity.ext = JSON.toJSONString(msgExtMap);
            }
        } catch (Exception e) {
            IMDBLogUtil.log("session fillExt", e.getMessage());
        }
        AppMethodBeat.o(29671);
    }


    /**
     * Converts one map value to text: strings as they are, numbers through String.valueOf (12
     * becomes "12"), and booleans as "1" or "0". A missing key, a null value or any other type
     * gives an empty string. A null map throws, and the callers here catch that inside their try
     * blocks.
     */
    private String getStringValue(Map<String, Object> map, String key) {
        AppMethodBeat.i(29672);
        if (!map.containsKey(key)) {
            String str = "";
            AppMethodBeat.o(29672);
            return str;
        }
        Object obj = map.get(key);
        String result = "";
        if (obj instanceof String) {
            result = (String) obj;
        } else if (obj instanceof Number) {
            result = String.valueOf(obj);
        } else if (obj instanceof Boolean) {
            result = ((Boolean) obj).booleanValue() ? "1" : "0";
        }
        AppMethodBeat.o(29672);
        return result;
    }

    /**
     * A null ext or a missing value gives an empty string, and numbers are read through
     * getStringValue. The three getters below follow the same rule.
     */
    private String getDiamondVipLevel(MessageEntity messageEntity) {
        AppMethodBeat.i(29673);
        Map messagExtMap = JSON.parseObject(messageEntity.ext);
        String diamondVipLevel = messagExtMap == null ? "" : getStringValue(messagExtMap, "diamondVipLevel");
        try {
            // For the current account's own message, the To key replaces the value read above even
            // when it is absent. A message that carries only the plain key then yields an empty
            // string.
            if (MessageUtil.isSelfMessage(messageEntity)) {
                diamondVipLevel = getStringValue(messagExtMap, "diamondVipLevelTo");
            }
        } catch (Exception e) {
            IMDBLogUtil.log("getDiamondVipLevel", e.getMessage());
        }
        AppMethodBeat.o(29673);
        return diamondVipLevel;
    }

    private String getDiamondVipName(MessageEntity messageEntity) {
        AppMethodBeat.i(29673);
        Map messagExtMap = JSON.parseObject(messageEntity.ext);
        String diamondVipName = messagExtMap == null ? "" : getStringValue(messagExtMap, "diamondVipName");
        try {
            if (MessageUtil.isSelfMessage(messageEntity)) {
                diamondVipName = getStringValue(messagExtMap, "diamondVipNameTo");
            }
        } catch (Exception e) {
            IMDBLogUtil.log("getDiamondVipName", e.getMessage());
        }
        AppMethodBeat.o(29673);
        return diamondVipName;
    }

    private String getAvatar(MessageEntity messageEntity) {
        AppMethodBeat.i(29673);
        Map messagExtMap = JSON.parseObject(messageEntity.ext);
        String avatar = messagExtMap == null ? "" : getStringValue(messagExtMap, "avatar");
        try {
            if (MessageUtil.isSelfMessage(messageEntity)) {
                avatar = getStringValue(messagExtMap, "avatarTo");
            }
        } catch (Exception e) {
            IMDBLogUtil.log("getAvatar", e.getMessage());
        }
        AppMethodBeat.o(29673);
        return avatar;
    }

    private String getAvatarFrame(MessageEntity messageEntity) {
        AppMethodBeat.i(29673);
        Map messagExtMap = JSON.parseObject(messageEntity.ext);
        String frame = messagExtMap == null ? "" : getStringValue(messagExtMap, "avatarFrame");
        try {
            if (MessageUtil.isSelfMessage(messageEntity)) {
                frame = getStringValue(messagExtMap, "avatarFrameTo");
            }
        } catch (Exception e) {
            IMDBLogUtil.log("getAvatarFrame", e.getMessage());
        }
        AppMethodBeat.o(29673);
        return frame;
    }

    /**
     * Picks the peer's uid: toUid from ext for the current account's own message when that key
     * exists, otherwise the message's senderUid.
     */
    private String getTargetUid(MessageEntity messageEntity) {
        AppMethodBeat.i(29673);
        Map messagExtMap = JSON.parseObject(messageEntity.ext);
        String uid = messageEntity.senderUid;
        if (MessageUtil.isSelfMessage(messageEntity) && messagExtMap != null && messagExtMap.containsKey("toUid")) {
            uid = (String) messagExtMap.get("toUid");
        }
        AppMethodBeat.o(29673);
        return uid;
    }

    /**
     * Sets lastSenderId to the peer's account id. For the current account's own message without a
     * toAccId key, the field is left at its default.
     */
    private void fillAccId(SessionEntity sessionEntity, MessageEntity messageEntity, Map msgExtJSONObject) {
        AppMethodBeat.i(29671);
        if (MessageUtil.isSelfMessage(messageEntity)) {
            if (msgExtJSONObject != null && msgExtJSONObject.containsKey("toAccId")) {
                sessionEntity.lastSenderId = (String) msgExtJSONObject.get("toAccId");
            }
        } else {
            sessionEntity.lastSenderId = messageEntity.senderAccId;
        }
        AppMethodBeat.o(29671);
    }


    /**
     * Supplies preview text for getLastContent. It stays null until setContentParser runs, and
     * each later call replaces the earlier parser.
     */
    private ISessionLastContentParser contentParser = null;

    /**
     * 设置消息解析器
     * @param iSessionLastContentParser
     */
    public void setContentParser(ISessionLastContentParser iSessionLastContentParser) {
        contentParser = iSessionLastContentParser;
    }

    private String logTag = "SessionEntityBuilder";

    /**
     * Only the MessageEntity overload is called in this class.
     */
    public interface ISessionLastContentParser {
        String parseLastContent(IMessage message);
        String parseLastContent(MessageEntity appMessage);
    }

    /**
     * Throws if no parser has been set yet.
     */
    public String getLastContent(MessageEntity messageEntity) {
        AppMethodBeat.i(29673);
        String content = contentParser.parseLastContent(messageEntity);
        AppMethodBeat.o(29673);
        return content;
    }

    /**
     * Returns the session's ext JSON updated with profile values from the message, without
     * modifying sessionEntity. Only non-empty values overwrite, so a stored avatar survives a
     * message that carries none, and other stored keys such as nickname pass through. For example,
     * ext {"avatar":"a1","nickname":"N"} with a message giving avatar "a2" and an empty frame
     * yields {"avatar":"a2","nickname":"N"}, plus any non-empty level, name or uid.
     */
    public String buildExtWithMessage(SessionEntity sessionEntity, MessageEntity messageEntity) {
        AppMethodBeat.i(29674);
        Map target = null;
        try {
            target = JSON.parseObject(sessionEntity.ext);
        } catch (Exception e) {
            IMDBLogUtil.log(logTag,"e :" + e.getMessage());
        }
        // A null parse result or a caught parse error starts from an empty map, so the message's
        // values still produce a result.
        if (target == null) {
            target = new HashMap();
            IMDBLogUtil.log(logTag,logTag + " sessionEntity.ext null");
        }

        String mDiamondVipLevel = getDiamondVipLevel(messageEntity);
        String mDiamondVipName = getDiamondVipName(messageEntity);
        String mAvatar = getAvatar(messageEntity);
        String mAvatarFrame = getAvatarFrame(messageEntity);
        String mTargetUid = getTargetUid(messageEntity);
        if (!TextUtils.isEmpty(mDiamondVipLevel)) {
            target.put("diamondVipLevel", mDiamondVipLevel);
        }
        if (!TextUtils.isEmpty(mDiamondVipName)) {
            target.put("diamondVipName", mDiamondVipName);
        }
        if (!TextUtils.isEmpty(mAvatar)) {
            target.put("avatar", mAvatar);
        }
        if (!TextUtils.isEmpty(mAvatarFrame)) {
            target.put("avatarFrame", mAvatarFrame);
        }
        if (!TextUtils.isEmpty(mTargetUid)) {
            target.put("uid", mTargetUid);
        }

        String result = JSON.toJSONString(target);
        AppMethodBeat.o(29674);
        return result;
    }

}
