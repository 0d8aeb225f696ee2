/*
 * Writes an updated attachment into a stored message's content and tells registered listeners.
 * saveAttachment queues a database task that finds the row by uuid, switches to the message id as
 * the key when no usable row is found, updates the content JSON, then calls each listener with the
 * message. Listeners live in a set guarded by synchronizing on it, and stop clears them.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.AttachmentUpdateListener;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 消息附件更新逻辑类
 */
public final class MessageAttachmentLogic extends BaseFunctionLogic {
    private final String tag = "MessageAttachmentLogic";

    /**
     * Guarded by its own monitor in add, remove, stop and the snapshot in saveAttachment; being a
     * set, a listener added twice is kept and called once.
     */
    protected HashSet<AttachmentUpdateListener> attachmentListeners = new HashSet<>();

    public MessageAttachmentLogic() {
        AppMethodBeat.i(29394);
        AppMethodBeat.o(29394);
    }

    protected void saveAttachment(final IMessage iMessage) {
        AppMethodBeat.i(29395);
        DataBaseUtil.getInstance().execute(new DbRunnable("MessageAttachmentLogic", new Runnable() {

            public void run() {
                AppMethodBeat.i(29393);
                ChannelMessageWrapper channelMessageWrapper = new ChannelMessageWrapper(iMessage);
                String uuid = iMessage.getUuid();
                MessageEntity entity = DataBaseUtil.getInstance().getMessageDao().queryMessageByUuid(uuid);
                // A missing row, or one whose isEmpty reports true, switches the update key from
                // the uuid to the wrapper's message id.
                if (entity == null || entity.isEmpty()) {
                    uuid = channelMessageWrapper.getMessageId();
                }
                DataBaseUtil.getInstance().getMessageDao().updateMessageContent(uuid, channelMessageWrapper.getContentJson());
                if (MessageAttachmentLogic.this.attachmentListeners != null) {
                    Iterator<AttachmentUpdateListener> it;
                    synchronized (MessageAttachmentLogic.this.attachmentListeners) {
                        // Listeners are copied under the lock and called outside it, so a listener
                        // may add or remove listeners during the call without a
                        // ConcurrentModificationException; the calls run on the database thread.
                        it = new HashSet<>(MessageAttachmentLogic.this.attachmentListeners).iterator();
                    }
                    while (it.hasNext()) {
                        it.next().onAttachmentUpdated(iMessage);
                    }
                }
                IMDBLogUtil.log("MessageAttachmentLogic", "id : " + uuid + " content : " + channelMessageWrapper.getContentJson());
                AppMethodBeat.o(29393);
            }
        }));
        AppMethodBeat.o(29395);
    }

    /**
     * A null listener is ignored, and adding one already present has no effect.
     */
    public void addAttachmentListener(AttachmentUpdateListener attachmentUpdateListener) {
        AppMethodBeat.i(29396);
        if (attachmentUpdateListener == null) {
            AppMethodBeat.o(29396);
        } else {
            synchronized (this.attachmentListeners) {
                this.attachmentListeners.add(attachmentUpdateListener);
            }
            AppMethodBeat.o(29396);
        }
    }

    public void removeAttachmentListener(AttachmentUpdateListener attachmentUpdateListener) {
        AppMethodBeat.i(29396);
        if (attachmentUpdateListener == null) {
            AppMethodBeat.o(29396);
        } else {
            synchronized (this.attachmentListeners) {
                this.attachmentListeners.remove(attachmentUpdateListener);
            }
            AppMethodBeat.o(29396);
        }
    }

    @Override
    public void stop() {
        AppMethodBeat.i(29394);
        super.stop();
        synchronized (this.attachmentListeners) {
            this.attachmentListeners.clear();
        }
        AppMethodBeat.o(29394);
    }
}
