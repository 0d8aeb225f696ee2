/*
 * Bridges the IM SDK to this app's listeners for one-to-one messages. The first getInstance call
 * creates the shared instance and registers three hooks. One is a status observer that writes
 * attachment status into IMDataService, plus message extras for outgoing messages that were sent
 * successfully. Another is receiveObserver, for incoming messages. The last is a change listener
 * on IMDataService. An incoming P2P message either passes the filter and goes straight to
 * dispatchMessage, or is first handed to IMDataService and dispatched only when the service
 * reports success. Received and changed messages all end in dispatchMessage, which gives each
 * registered listener a list holding that one message.
 */
package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.im.IMDataService;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.bussinesslogic.MessageLogicManager;
import com.elralix.imdb.util.CollectionUtil;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.base.IImDbInitManager;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.imdb.IMDBInitManager;
import com.velvatra.nimlib.imdb.messageobserver.BaseListenerManager;
import com.velvatra.nimlib.model.wrapper.P2PMessageEntityImp;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.LinkedList;
import java.util.List;

public class MessageListenerManager extends BaseListenerManager<IMObserver<List<IMessage>>> {

    /**
     * Assigned by the first getInstance call; receiveObserver and the SDK callbacks read
     * filterMessage and dispatch through this reference.
     */
    private static MessageListenerManager instance;
    /**
     * Filter handed to IMDBInitManager for each received message. It is read through the static
     * instance, so only the value set on the singleton is used.
     */
    private IImDbInitManager.IFilterMessage filterMessage;

    /**
     * Sends one message to each listener in turn. Before each call the same messages list object
     * is cleared and refilled, so every listener gets a list holding exactly that message. An
     * empty listener set means nothing is sent.
     */
    public void dispatchMessage(IMessage message) {
        AppMethodBeat.i(28797);
        for (IMObserver<List<IMessage>> observer : listeners) {
            messages.clear();
            messages.add(message);
            observer.onEvent(messages);
        }
        AppMethodBeat.o(28797);
    }

    /**
     * Reusable one-element buffer that dispatchMessage passes to listeners. It is shared across
     * calls, so its contents are only meaningful during a listener's onEvent.
     */
    private LinkedList<IMessage> messages = new LinkedList<>();

    /**
     * Handles batches from the SDK. Null and non-P2P entries are skipped, so a batch of one P2P
     * message and one other session type dispatches only the P2P one.
     */
    protected Observer<List<IMMessage>> receiveObserver = (List<IMMessage> imMessageList) -> {
        AppMethodBeat.i(28799);
        if (CollectionUtil.isEmpty(imMessageList)) {
            AppMethodBeat.o(28799);
            return;
        }
        for (IMMessage imMessage : imMessageList) {
            if (imMessage != null && imMessage.getSessionType() == SessionTypeEnum.P2P) {
                final IMessage iMessage = ConvertUtils.toIMessage(imMessage);
                // A true filter result dispatches at once and bypasses the data service; false
                // routes the message through IMDataService first.
                if (IMDBInitManager.getInstance().filterMessage(instance.filterMessage, iMessage)) {
                    dispatchMessage(iMessage);
                } else {
                    // Dispatch happens only in onSuccess, so a message the service fails on never
                    // reaches listeners.
                    IMDataService.getInstance().sendIncomingMessage(
                            new ChannelMessageWrapper(iMessage), new ResponseCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    AppMethodBeat.i(28788);
                                    dispatchMessage(iMessage);
                                    AppMethodBeat.o(28788);
                                }

                                @Override
                                public void onFailed(int failedReson) {
                                    AppMethodBeat.i(28789);
                                    super.onFailed(failedReson);
                                    AppMethodBeat.o(28789);
                                }
                            });
                }
            }
        }
        AppMethodBeat.o(28799);
    };

    /**
     * Creates the singleton lazily and registers the SDK and data-service hooks only on that first
     * call; later calls just return the existing instance.
     */
    public static MessageListenerManager getInstance() {
        AppMethodBeat.i(28796);
        if (null == instance) {
            // Assigned before the registrations below because those callbacks, and
            // receiveObserver, read instance.
            instance = new MessageListenerManager();
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(new Observer<IMMessage>() {
                @Override
                public void onEvent(IMMessage imMessage) {
                    AppMethodBeat.i(28791);
                    final IMessage iMessage = ConvertUtils.toIMessage(imMessage);
                    // Attachment status is updated for every status event, whatever the message's
                    // direction or state.
                    IMDataService.getInstance().updateAttachStatus(iMessage, iMessage.getAttachStatus());
                    // Extras are written only when the message is outgoing and its status is
                    // success.
                    if (imMessage.getDirect() == MsgDirectionEnum.Out && imMessage.getStatus() == MsgStatusEnum.success) {
                        IMDataService.getInstance().updateMessageExt(imMessage.getUuid(), imMessage.getTime(), imMessage.getSessionId());
                    }
                    AppMethodBeat.o(28791);
                }
            }, true);
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(instance.receiveObserver, true);
            // Changes coming from IMDataService are fed back to listeners: entity changes are
            // wrapped in P2PMessageEntityImp, and message changes are passed on unchanged.
            IMDataService.getInstance().addMessageChangeListener(new MessageLogicManager.IMessageChangeListener() {
                @Override
                public void onEntityChanged(MessageEntity entity) {
                    AppMethodBeat.i(28793);
                    instance.dispatchMessage(new P2PMessageEntityImp(entity));
                    AppMethodBeat.o(28793);
                }
                @Override
                public void onMessageChanged(IMessage message) {
                    AppMethodBeat.i(28794);
                    instance.dispatchMessage(message);
                    AppMethodBeat.o(28794);
                }
            });
        }
        MessageListenerManager messageListenerManager = instance;
        AppMethodBeat.o(28796);
        return messageListenerManager;
    }

    /**
     * An instance built directly gets no SDK or data-service registrations; only the one made by
     * getInstance receives events.
     */
    public MessageListenerManager() {
        AppMethodBeat.i(28795);
        AppMethodBeat.o(28795);
    }

    /**
     * Affects received messages only when called on the getInstance singleton.
     */
    public void setFilterMessage(IImDbInitManager.IFilterMessage filterMessage) {
        this.filterMessage = filterMessage;
    }
}
