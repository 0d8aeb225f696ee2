/*
 * Adapts an SDK recent-contact record to the app's RecentContact interface by passing each call to
 * the wrapped object. Enums are converted between the two type families by their numeric value.
 * When the wrapped record is null, the getters return empty strings, 0, None, undef or null. Raw
 * custom attachments are run through the BaseAttachmentParser registry, and the last message is
 * looked up by its id through IMMessageManager. A few interface members return fixed values
 * without reading the record.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactUser;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.nimlib.IMMessageManager;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.parser.BaseAttachmentParser;
import com.velvatra.nimlib.utils.AttachmentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentContactWrapper implements RecentContact {

    /**
     * The getters check this for null and fall back to defaults; setExtension and setTag skip the
     * write when it is null.
     */
    private com.netease.nimlib.sdk.msg.model.RecentContact mRecentContact;

    public RecentContactWrapper(com.netease.nimlib.sdk.msg.model.RecentContact recentContact){
        mRecentContact = recentContact;
    }

    public com.netease.nimlib.sdk.msg.model.RecentContact getRecentContact(){
        return mRecentContact;
    }
    /**
     * @return 最近联系人的ID
     */
    @Override
    public String getContactId() {
        return mRecentContact == null ? "" : mRecentContact.getContactId();
    }

    /**
     * @return 最近一条消息的发送方帐号
     */
    @Override
    public String getFromAccount() {
        return mRecentContact == null ? "" : mRecentContact.getFromAccount();
    }

    /**
     * @return 最近一条消息的发送方昵称
     * 该数据可以为空
     */
    @Override
    public String getFromNick() {
        // A nickname is only reported when there is a sender account, so an empty or missing
        // account gives "" even if the record holds a nick.
        if (TextUtils.isEmpty(getFromAccount())){
            return "";
        }

        return mRecentContact == null ? "" : mRecentContact.getFromNick();
    }

    /**
     * @return 会话类型
     */
    @Override
    public SessionTypeEnum getSessionType() {

        if (mRecentContact == null || mRecentContact.getSessionType() == null){
            return  SessionTypeEnum.None;
        }
        // The SDK enum is mapped to the app enum through its numeric value, so the two enums must
        // share the same values.
        return SessionTypeEnum.typeOfValue(mRecentContact.getSessionType().getValue());
    }

    /**
     * @return 最近一条消息的ID
     */
    @Override
    public String getRecentMessageId(){
        return mRecentContact == null ? "" : mRecentContact.getRecentMessageId();
    }

    /**
     * @return 消息类型
     */
    @Override
    public MsgTypeEnum getMsgType() {
        if (mRecentContact == null || mRecentContact.getMsgType() == null){
            return MsgTypeEnum.undef;
        }
        return MsgTypeEnum.msgTypeOfValue(mRecentContact.getMsgType().getValue());
    }


    @Override
    public MsgStatusEnum getMsgStatus(){
        // Unlike the other enum getters, a missing status gives null rather than a default value;
        // getMsgSendStatus turns that null into 0.
        if  (mRecentContact == null || mRecentContact.getMsgStatus() == null){
            return null;
        }
        return MsgStatusEnum.statusOfValue(mRecentContact.getMsgStatus().getValue());
    }
    @Override
    public void setMsgStatus(MsgStatusEnum msgStatusEnum){
        // Null clears the status on the record; any other value is converted to the SDK enum by
        // its numeric value.
        if (msgStatusEnum == null){
            mRecentContact.setMsgStatus(null);
        } else {
            mRecentContact.setMsgStatus(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.statusOfValue(msgStatusEnum.getValue()));
        }
    }

    /**
     * @return 未读数
     */
    @Override
    public int getUnreadCount() {
        return mRecentContact == null ? 0 : mRecentContact.getUnreadCount();
    }

    /**
     * @return 最近联系人的消息
     */
    @Override
    public String getContent() {
        return mRecentContact == null ? "" : mRecentContact.getContent();
    }

    /**
     * @return 最近联系人的消息时间
     */
    @Override
    public long getTime() {
        return mRecentContact == null ? 0l : mRecentContact.getTime();
    }


    /**
     * @return 获取消息扩展字段
     */
    @Override
    public Map<String, Object> getExtension() {
        return mRecentContact == null ? null : mRecentContact.getExtension();
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        if (mRecentContact != null){
            mRecentContact.setExtension(extension);
        }
    }

    public long getTag(){
        return mRecentContact == null ? 0l : mRecentContact.getTag();
    }
    public void setTag(long tag){
        if (mRecentContact != null ){
            mRecentContact.setTag(tag);
        }
    }

    @Override
    public MsgAttachment getAttachment() {
        if (mRecentContact == null){
            return null;
        }
        // Attachments created by BaseAttachmentParser.parse(String) arrive as MsgAttachmentImpl
        // wrappers holding a raw BaseAttachment. Those are unwrapped and given to the registered
        // parsers, which return null when none of them accepts the content. Any other SDK
        // attachment is converted by AttachmentUtil instead.
        com.netease.nimlib.sdk.msg.attachment.MsgAttachment attachment = mRecentContact.getAttachment();
        if (attachment instanceof MsgAttachmentImpl){
            com.velvatra.imservice.attchment.MsgAttachment msgAttachment = ((MsgAttachmentImpl) attachment).msgAttachment;
            if (msgAttachment instanceof BaseAttachment){
                // 未解析的原始附件，交给已注册的解析器转换
                msgAttachment = BaseAttachmentParser.getInstance().parse((BaseAttachment) msgAttachment);
            }
            return msgAttachment;
        }

        return AttachmentUtil.convertAttachment(attachment);
    }

    /**
     * This member and the next four return fixed values and never read the wrapped record.
     */
    public String getCustomExtension(){
        return "";
    }
    @Override
    public int getContactSetType(){
        return 0;
    }
    @Override
    public int getContactType(){
        return 0;
    }
    @Override
    public ContactUser getUser(){
        return null;
    }
    @Override
    public boolean isTop(){
        return false;
    }
    @Override
    public IMessage getLastMessage(){
        // The message is resolved from the recent-message id. It gives null when the id is empty
        // or when the conversion yields no entity.
        String mId = getRecentMessageId();
        if(TextUtils.isEmpty(mId)){
            return null;
        }
        // convertEntities takes a list, so the single id is wrapped in a one-element list and only
        // the first result is used.
        List<String> mIdList = new ArrayList<>(1);
        mIdList.add(mId);
        List<com.velvatra.imservice.IMessage> iMessageList = IMMessageManager.getInstance().convertEntities(mIdList);
        if(iMessageList == null || iMessageList.isEmpty()){
            return null;
        }
        return iMessageList.get(0);
    }

    @Override
    public void setMsgSendStatus(int status) {
        // The int goes to the app enum, and setMsgStatus then converts it to the SDK enum, so it
        // follows the same null handling.
        setMsgStatus(MsgStatusEnum.statusOfValue(status));
    }

    @Override
    public int getMsgSendStatus() {
        MsgStatusEnum status = getMsgStatus();
        return status == null ? 0 : status.getValue();
    }
}
