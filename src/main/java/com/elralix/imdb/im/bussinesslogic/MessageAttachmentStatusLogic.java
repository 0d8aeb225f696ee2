/*
 * Changes the attachment status of stored messages on the database executor and reports the
 * updated message to a listener. updateAttachmentStatus chooses which id to write, writes the
 * status, re-reads the row and posts it through the inherited handler to the registered listener.
 * updateAudioMessagesWhenDownloading rewrites the attachment states of audio messages in bulk. The
 * listener field is set by callers and read later inside the posted runnable.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBase;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.imservice.constant.MsgTypeEnum;

/**
 * 消息附件状态的改变
 */
public class MessageAttachmentStatusLogic extends BaseFunctionLogic{

    private String tag = "MessageAttachmentStatusLogic";

    private IAudioEntityStatusListener listener;

    public MessageAttachmentStatusLogic(){
        AppMethodBeat.i(29401);
        AppMethodBeat.o(29401);
    }

    public interface IAudioEntityStatusListener{
        void onMessageUpdated(MessageEntity messageEntity);
    }

    /**
     * Asynchronous: the caller gets no return value, only a later listener call. If msgId has no
     * stored message (null or isEmpty()), the update targets fallbackId instead, without first
     * checking that it exists. The re-read after the write covers that case: it logs and stops
     * without notifying.
     */
    public void updateAttachmentStatus(final String fallbackId,final String msgId, final int status){
        AppMethodBeat.i(29400);
        DataBaseUtil.getInstance().execute(new DbRunnable("updateMsgAttachmentStatus", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29398);
                String id = msgId;
                final MessageEntity messageEntity = DataBaseUtil.getInstance().getMessageDao().queryMessage(msgId);
                if(messageEntity == null || messageEntity.isEmpty()){
                    id = fallbackId;
                }

                DataBaseUtil.getInstance().getMessageDao().updateAttachmentStatus(id, status);
                IMDBLogUtil.log(tag,"id : " + id + " AttachmentStatus : " + status);
                final MessageEntity updatedEntity = DataBaseUtil.getInstance().getMessageDao().queryMessage(id);
                if(updatedEntity == null || updatedEntity.isEmpty()){
                    IMDBLogUtil.log(tag," msg is null ");
                    AppMethodBeat.o(29398);
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29397);
                        // The listener is read when the posted runnable runs, not when it is
                        // posted. Calling setListener(null) in between therefore drops the
                        // notification.
                        if(listener != null){
                            listener.onMessageUpdated(updatedEntity);
                        }
                        AppMethodBeat.o(29397);
                    }
                });
                AppMethodBeat.o(29398);
            }
        }));
        AppMethodBeat.o(29400);
    }

    public void setListener(IAudioEntityStatusListener listener){
        this.listener = listener;
    }

    /**
     * 更新音频消息的附件状态
     */
    public void updateAudioMessagesWhenDownloading(){
        AppMethodBeat.i(29401);
        DataBaseUtil.getInstance().execute(new DbRunnable("updateAudioMessageWhenAttachIsDownloading", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29399);
                // The three bulk updates for audio messages differ only in their last argument.
                // When the database singleton is unavailable, all three are skipped and only a log
                // line is written.
                if(DataBase.getInstance() != null){
                    DataBase.getInstance().messageDao().updateAttachStatusByMsgType(MsgTypeEnum.audio.getValue(), 3, 1);
                    DataBase.getInstance().messageDao().updateAttachStatusByMsgType(MsgTypeEnum.audio.getValue(), 3, 4);
                    DataBase.getInstance().messageDao().updateAttachStatusByMsgType(MsgTypeEnum.audio.getValue(), 3, 0);
                }else{
                    IMDBLogUtil.log(tag," DataBase.getInstance() is null ");
                }
                AppMethodBeat.o(29399);
            }
        }));
        AppMethodBeat.o(29401);
    }
}
