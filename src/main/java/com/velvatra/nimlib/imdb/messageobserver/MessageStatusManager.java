/*
 * Relays NIM message status changes for P2P sessions to registered listeners. The first
 * getInstance call creates the singleton and subscribes its observer to NIM status events. Each
 * event is ignored when it is null or not P2P. Otherwise the message is converted and looked up
 * through IMDataService.getMessageEntity, and on success listeners receive a newly converted
 * IMessage rather than the entity returned by the lookup.
 */
package com.velvatra.nimlib.imdb.messageobserver;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.im.IMDataService;
import com.elralix.imdb.im.ResponseCallback;
import com.velvatra.imservice.IMessage;
import com.velvatra.nimlib.utils.ConvertUtils;

public class MessageStatusManager extends BaseListenerManager<MessageStatusManager.IStatusListener> {
    private static MessageStatusManager instance;

    private MessageStatusManager() {
        AppMethodBeat.i(28972);
        statusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(final IMMessage message) {
                AppMethodBeat.i(28970);
                if (message == null) {
                    AppMethodBeat.o(28970);
                    return;
                }
                // Any non-P2P session type stops here, so listeners only see P2P status changes.
                if (message.getSessionType() != com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P) {
                    AppMethodBeat.o(28970);
                    return;
                }
                IMDataService.getInstance().getMessageEntity(new ChannelMessageWrapper(ConvertUtils.convertMessage(message)), new ResponseCallback<MessageEntity>() {
                    @Override
                    public void onSuccess(MessageEntity messageEntity) {
                        AppMethodBeat.i(28968);
                        notifyListeners(ConvertUtils.convertMessage(message));
                        AppMethodBeat.o(28968);
                    }
                });
                AppMethodBeat.o(28970);
            }
        };
        AppMethodBeat.o(28972);
    }

    public static MessageStatusManager getInstance() {
        AppMethodBeat.i(28973);
        if (instance == null) {
            // Observer registration is tied to first construction, so it happens once.
            instance = new MessageStatusManager();
            NIMClient.getService(MsgServiceObserve.class).
                    observeMsgStatus(instance.statusObserver, true);
        }
        MessageStatusManager messageStatusManager = instance;
        AppMethodBeat.o(28973);
        return messageStatusManager;
    }

    protected void notifyListeners(IMessage message) {
        AppMethodBeat.i(28974);
        for (IStatusListener listener : listeners) {
            listener.onStatusChanged(message);
        }
        AppMethodBeat.o(28974);
    }

    public interface IStatusListener {
        void onStatusChanged(IMessage message);
    }

    /**
     * Protected and set only in the constructor; getInstance passes it to observeMsgStatus.
     */
    protected Observer<IMMessage> statusObserver;
}
