/*
 * Presents one stored P2P session row (SessionEntity) plus its latest IMessage as a RecentContact
 * for recent-contact lists. Most getters read from the entity or the message and fall back to an
 * empty string, zero or a default enum when that source is null. Display content can be rewritten
 * by the parser registered on IMDBInitManager. The contact's user comes from the entity's ext
 * JSON, and contact typing consults ConfigFunctionLogic's per-session config. isSame compares two
 * wrappers field by field, so a caller can tell whether a row's visible state changed.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.bussinesslogic.ConfigFunctionLogic;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactUser;
import com.velvatra.imservice.model.SessionConfigInfo;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.nimlib.imdb.IMDBInitManager;
import com.velvatra.nimlib.imdb.util.ContactUtil;
import com.velvatra.util.log.LogUtil;

import java.util.Map;

public class P2PDBContactWrapper implements RecentContact {
    private SessionEntity entity;
    private IMessage message;

    public P2PDBContactWrapper(SessionEntity entity, IMessage message) {
        this.entity = entity;
        this.message = message;
    }

    /**
     * Parses entity.ext as JSON into a ContactUser; if parsing throws, the error is logged and the
     * fresh empty ContactUser is returned instead, and getUser also copes with a null result.
     */
    private ContactUser get(SessionEntity entity) {
        AppMethodBeat.i(29065);
        ContactUser user = new ContactUser();
        try {
            user = JSON.parseObject(entity.ext, ContactUser.class);

        } catch (Exception e) {
            IMDBLogUtil.log("P2PDBContactWrapper get ContactUser", e.getMessage());
        }
        AppMethodBeat.o(29065);
        return user;
    }

    @Override
    public String getContactId() {
        AppMethodBeat.i(29066);
        String s = entity != null ? entity.sessionId : "";
        AppMethodBeat.o(29066);
        return s;
    }

    @Override
    public String getFromAccount() {
        AppMethodBeat.i(29066);
        String s = message == null ? "" : message.getFromAccount();
        AppMethodBeat.o(29066);
        return s;
    }

    @Override
    public String getFromNick() {
        AppMethodBeat.i(29066);
        String s = message != null ? message.getFromNick() : "";
        AppMethodBeat.o(29066);
        return s;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getRecentMessageId() {
        AppMethodBeat.i(29066);
        String s = message != null ? message.getUuid() : "";
        AppMethodBeat.o(29066);
        return s;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(29067);
        MsgTypeEnum mte = message != null ? message.getMsgType() : MsgTypeEnum.undef;
        AppMethodBeat.o(29067);
        return mte;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        // A needTrigger of 1 reports success and any other value reports fail, e.g. needTrigger 0
        // gives fail; with no entity the status is success.
        return entity != null && entity.needTrigger != 1 ? MsgStatusEnum.fail : MsgStatusEnum.success;
    }

    @Override
    public int getUnreadCount() {
        AppMethodBeat.i(29071);
        int i = entity != null ? entity.unreadCount : 0;
        AppMethodBeat.o(29071);
        return i;
    }

    @Override
    public String getContent() {
        AppMethodBeat.i(29066);
        // Starts from the stored lastContent; when a parser is registered and a message is
        // present, the parser's output replaces it entirely, even if the stored text is non-empty.
        String s = "";
        if (entity != null) {
            s = entity.lastContent;
        }
        try {
            if (IMDBInitManager.getInstance().lastContactParser != null && message != null) {
                //外层设置了解析器，并且消息不为空，做一次自定义解析处理
                s = IMDBInitManager.getInstance().lastContactParser.parseContent(message);
            }
            // Null or empty results become "", so callers such as isSame can call equals on the
            // result.
            if (TextUtils.isEmpty(s)) {
                s = "";
            }
        } catch (Exception e) {
            // A parser exception is only logged; s then keeps whatever it held before the throw.
            LogUtil.error("P2PDBContactWrapper getcontent e :" + e.getMessage());
        }
        AppMethodBeat.o(29066);
        return s;
    }

    @Override
    public long getTime() {
        return entity != null ? entity.lastMsgTimestamp : 0;
    }

    @Override
    public long getTag() {
        return 0;
    }

    @Override
    public void setTag(long l) {

    }

    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(29068);
        MsgAttachment attachment = message != null ? message.getAttachment() : null;
        AppMethodBeat.o(29068);
        return attachment;
    }

    @Override
    public Map<String, Object> getExtension() {
        AppMethodBeat.i(29069);
        // Returns null, not an empty map, when there is no entity or ext is empty; otherwise each
        // call parses ext anew into a fastjson JSONObject, which implements Map.
        if (entity == null || TextUtils.isEmpty(entity.ext)) {
            AppMethodBeat.o(29069);
            return null;
        }
        Map map = JSON.parseObject(entity.ext, JSONObject.class);
        AppMethodBeat.o(29069);
        return map;
    }

    @Override
    public void setExtension(Map<String, Object> map) {
    }

    @Override
    public ContactUser getUser() {
        AppMethodBeat.i(29070);
        ContactUser user;
        // Without an entity, an empty ContactUser is returned.
        if (entity != null)
            user = get(entity);
        else
            user = new ContactUser();
        // A non-empty lastSenderId overrides the accId parsed from ext, e.g. ext with accId "a"
        // and lastSenderId "b" yields accId "b".
        if (entity != null && !TextUtils.isEmpty(entity.lastSenderId)) {
            if (user == null) {
                user = new ContactUser();
            }
            user.accId = entity.lastSenderId;
        }
        AppMethodBeat.o(29070);
        return user;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {
    }

    private String getAccId() {
        AppMethodBeat.i(29066);
        // Goes through getUser, so lastSenderId takes precedence; the result is "" only when
        // getUser returned null.
        ContactUser user = getUser();
        String s = user == null ? "" : user.accId;
        AppMethodBeat.o(29066);
        return s;
    }

    @Override
    public int getContactSetType() {
        AppMethodBeat.i(29071);
        // Requires a non-null entity; when a config exists for this session id, its sessionType
        // wins over the entity's own sessionType.
        SessionConfigInfo info = ConfigFunctionLogic.getInstance().getSessionConfigById(entity.sessionId);
        int i = info == null ? entity.sessionType : info.sessionType;
        AppMethodBeat.o(29071);
        return i;
    }

    @Override
    public int getContactType() {
        AppMethodBeat.i(29071);
        // CONFIGURED exactly when a session config exists for this id, else NORMAL; requires a
        // non-null entity.
        int i = ConfigFunctionLogic.getInstance().getSessionConfigById(entity.sessionId) != null ? Type.CONFIGURED : Type.NORMAL;
        AppMethodBeat.o(29071);
        return i;
    }

    public boolean freeDisturb() {
        // Requires a non-null entity; only the value 1 counts as free of disturb.
        return entity.isFreeOfDisturb == 1;
    }

    public String getTimeString() {
        AppMethodBeat.i(29066);
        String s = entity != null ? ContactUtil.formatSessionTime(entity.lastMsgTimestamp) : "";
        AppMethodBeat.o(29066);
        return s;
    }

    @Override
    public boolean isTop() {
        return entity != null && entity.isTop == 1;
    }

    public boolean isSame(P2PDBContactWrapper target) {
        AppMethodBeat.i(29072);
        boolean result = false;
        try {
            // Compares the visible fields, including the parser-adjusted content and the
            // config-derived types, so a change to any of them makes two wrappers for the same
            // session differ; the recent message id, user and extensions are not compared.
            result = getContactId().equals(target.getContactId())
                    && getSessionType() == target.getSessionType()
                    && getMsgStatus() == target.getMsgStatus()
                    && getUnreadCount() == target.getUnreadCount()
                    && getContent().equals(target.getContent())
                    && getTime() == target.getTime()
                    && getContactSetType() == target.getContactSetType()
                    && getContactType() == target.getContactType()
                    && freeDisturb() == target.freeDisturb()
                    && isTop() == target.isTop();
        } catch (Exception e) {
            // Any exception from a getter, for example one reading a null entity or a null target,
            // counts as not the same.
            AppMethodBeat.o(29072);
            return false;
        }
        AppMethodBeat.o(29072);
        return result;
    }

    @Override
    public IMessage getLastMessage() {
        return message;
    }

    @Override
    public String getCustomExtension() {
        AppMethodBeat.i(29066);
        String s = entity == null ? "" : entity.extension;
        AppMethodBeat.o(29066);
        return s;
    }
}
