/*
 * Bridges the app's IIMMessageManager interface to the NIM SDK's MsgService and MsgServiceObserve,
 * and to the local IMDataService store. A MessageImpl carries its SDK message, which is passed
 * through directly. Other IMessage types, such as P2PMessageEntityImp, are first resolved to an
 * SDK message by uuid or by YX message id, and the SDK call runs once that lookup returns. SDK
 * results come back through InvocationFutureImpl or AbortAbleFutureImpl, or through the app's
 * RequestCallback, with ConvertUtils turning SDK models into app models. The six observer maps
 * pair each registered app observer with the SDK wrapper made for it, so the same wrapper can be
 * handed back on unregister. loadP2PMessages, loadP2PMessagesWithReceipt and deleteSessionMessages
 * first send a read receipt for the session's most recent message.
 */
package com.velvatra.nimlib;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.im.IMDataService;
import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.bussinesslogic.MessageAttachmentStatusLogic;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.downloadservice.DownloadService;
import com.velvatra.downloadservice.Task;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.AttachmentUpdateListener;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.base.IAudioStatusListener;
import com.velvatra.imservice.base.IIMMessageManager;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.model.P2PMessageResult;
import com.velvatra.imservice.sdk.AbortableFuture;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.InvocationFuture;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.RequestCallback;
import com.velvatra.nimlib.api.NimApi;
import com.velvatra.nimlib.attachment.AudioAttachmentImpl;
import com.velvatra.nimlib.common.AbortAbleFutureImpl;
import com.velvatra.nimlib.common.InvocationFutureImpl;
import com.velvatra.nimlib.imdb.util.P2PMessageUtil;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.nimlib.model.wrapper.P2PMessageEntityImp;
import com.velvatra.nimlib.model.wrapper.RecentContactWrapper;
import com.velvatra.nimlib.parser.BaseAttachmentParser;
import com.velvatra.nimlib.utils.ConvertUtils;
import com.velvatra.nimlib.utils.StorageUtil;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance, reached through getInstance, serves the whole process. Apart from the observer
 * maps it keeps no state, so message operations go straight to the SDK or to the local store.
 */
public class IMMessageManager implements IIMMessageManager {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance reads this class. The JVM runs
     * a class's static initializer once, so concurrent first calls still share one object.
     */
    private static class NIMMessageManagerHolder {
        private static final IMMessageManager INSTANCE;

        static {
            AppMethodBeat.i(28682);
            INSTANCE = new IMMessageManager();
            AppMethodBeat.o(28682);
        }

        private NIMMessageManagerHolder() {
            AppMethodBeat.i(28682);
            AppMethodBeat.o(28682);
        }
    }

    /**
     * Keys are the app observers and values are the SDK observers created to wrap them. The stored
     * wrapper is the object given back to the SDK on unregister. ConcurrentHashMap rejects null
     * keys, so a null observer cannot be looked up or stored here.
     */
    private ConcurrentHashMap<IMObserver<IMessage>, Observer<com.netease.nimlib.sdk.msg.model.IMMessage>> msgStatusObservers = new ConcurrentHashMap();
    /**
     * Same pairing for read-receipt observers, used by observeMessageReceipt.
     */
    private ConcurrentHashMap<IMObserver<List<MessageReceipt>>, Observer<List<com.netease.nimlib.sdk.msg.model.MessageReceipt>>> receiptObservers = new ConcurrentHashMap();
    /**
     * Same pairing for attachment-progress observers, used by observeAttachmentProgress.
     */
    private ConcurrentHashMap<IMObserver<AttachmentProgress>, Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress>> attachmentProgressObservers = new ConcurrentHashMap();
    /**
     * This map and the two below are used by methods that return early on a null observer, before
     * they touch the map.
     */
    private ConcurrentHashMap<IMObserver<List<RecentContact>>, Observer<List<com.netease.nimlib.sdk.msg.model.RecentContact>>> recentContactObservers = new ConcurrentHashMap();
    private ConcurrentHashMap<IMObserver<RecentContact>, Observer<com.netease.nimlib.sdk.msg.model.RecentContact>> recentContactDeletedObservers = new ConcurrentHashMap();
    private ConcurrentHashMap<IMObserver<CustomNotification>, Observer<com.netease.nimlib.sdk.msg.model.CustomNotification>> customNotificationObservers = new ConcurrentHashMap();

    /**
     * Private, so the holder's static initializer is the only place an instance is made.
     */
    private IMMessageManager() {
        AppMethodBeat.i(28683);
        AppMethodBeat.o(28683);
    }

    /**
     * Returns the holder's INSTANCE. The first call triggers the holder's class initialization.
     */
    public static IMMessageManager getInstance() {
        AppMethodBeat.i(28684);
        IMMessageManager instance = NIMMessageManagerHolder.INSTANCE;
        AppMethodBeat.o(28684);
        return instance;
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMessage imMessage, boolean notify) {
        AppMethodBeat.i(28685);
        InvocationFutureImpl invocationFutureImpl = new InvocationFutureImpl();
        NIMClient.getService(MsgService.class).saveMessageToLocal(((MessageImpl) imMessage).getMessage(), notify).setCallback(invocationFutureImpl);
        AppMethodBeat.o(28685);
        return invocationFutureImpl;
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMessage imMessage, boolean notify, long time) {
        AppMethodBeat.i(28686);
        InvocationFutureImpl invocationFutureImpl = new InvocationFutureImpl();
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(((MessageImpl) imMessage).getMessage(), notify, time).setCallback(invocationFutureImpl);
        AppMethodBeat.o(28686);
        return invocationFutureImpl;
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(final IMessage imMessage, final boolean thumb) {
        AppMethodBeat.i(28687);
        final AbortAbleFutureImpl abortAbleFutureImpl = new AbortAbleFutureImpl();
        if (imMessage instanceof MessageImpl) {
            final com.netease.nimlib.sdk.AbortableFuture downloadAttachment = NIMClient.getService(MsgService.class).downloadAttachment(((MessageImpl) imMessage).getMessage(), thumb);
            // Aborting the returned future calls abort on this SDK download.
            abortAbleFutureImpl.setOnAbortListener(downloadAttachment::abort);
            // The future is the SDK callback, so the download's success, failure or exception
            // completes it.
            downloadAttachment.setCallback(abortAbleFutureImpl);
        } else {
            // Other message types are first resolved to the SDK message by uuid, and its download
            // is then connected to the returned future, so aborting it reaches the SDK download.
            // A failed lookup is reported to the returned future.
            final List<String> linkedList = new LinkedList<>();
            linkedList.add(imMessage.getUuid());
            NIMClient.getService(MsgService.class).queryMessageListByUuid(linkedList).setCallback(new com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
                @Override
                public void onSuccess(List<com.netease.nimlib.sdk.msg.model.IMMessage> list) {
                    AppMethodBeat.i(28613);
                    if (!CollectionUtil.isEmpty(list)) {
                        // Only the first message the lookup returns is downloaded, and thumb
                        // carries over from the caller.
                        final com.netease.nimlib.sdk.AbortableFuture download = NIMClient.getService(MsgService.class).downloadAttachment(list.get(0), thumb);
                        abortAbleFutureImpl.setOnAbortListener(download::abort);
                        download.setCallback(abortAbleFutureImpl);
                    } else {
                        // An empty lookup completes the future with an exception rather than with
                        // a failure code.
                        abortAbleFutureImpl.onException(new IllegalStateException("message not found"));
                    }
                    AppMethodBeat.o(28613);
                }

                @Override
                public void onFailed(int code) {
                    // A lookup failure completes the future with the lookup's SDK code, in the
                    // same way a download failure would.
                    abortAbleFutureImpl.onFailed(code);
                }

                @Override
                public void onException(Throwable e) {
                    abortAbleFutureImpl.onException(e);
                }
            });
        }
        AppMethodBeat.o(28687);
        return abortAbleFutureImpl;
    }

    @Override
    public List<IMessage> convertEntities(List<String> list) {
        AppMethodBeat.i(28688);
        if (CollectionUtil.isEmpty(list)) {
            AppMethodBeat.o(28688);
            return null;
        }
        List<IMessage> messages = ConvertUtils.toIMessageList(NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(list));
        AppMethodBeat.o(28688);
        return messages;
    }

    /**
     * Asynchronous lookup of one message by uuid: the id goes into a one-element list, and the
     * callback receives the SDK messages unconverted. updateMessageStatus, updateMessageAttachment
     * and sendMessage use it.
     */
    private void queryMessagesByUuid(String str, com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.msg.model.IMMessage>> requestCallback) {
        AppMethodBeat.i(28689);
        List<String> arrayList = new ArrayList<>(1);
        arrayList.add(str);
        NIMClient.getService(MsgService.class).queryMessageListByUuid(arrayList).setCallback(requestCallback);
        AppMethodBeat.o(28689);
    }

    @Override
    public InvocationFuture<List<IMessage>> queryMessagesByType(MsgTypeEnum msgTypeEnum, IMessage imMessage, int limit) {
        AppMethodBeat.i(28690);
        final InvocationFutureImpl invocationFutureImpl = new InvocationFutureImpl();
        NIMClient.getService(MsgService.class).queryMessageListByType(ConvertUtils.toNimMsgType(msgTypeEnum), ((MessageImpl) imMessage).getMessage(), limit).setCallback(new com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
            @Override
            public void onSuccess(List<com.netease.nimlib.sdk.msg.model.IMMessage> list) {
                AppMethodBeat.i(28647);
                invocationFutureImpl.onSuccess(ConvertUtils.toIMessageList(list));
                AppMethodBeat.o(28647);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28648);
                invocationFutureImpl.onFailed(code);
                AppMethodBeat.o(28648);
            }

            @Override
            public void onException(Throwable e) {
                AppMethodBeat.i(28649);
                invocationFutureImpl.onException(e);
                AppMethodBeat.o(28649);
            }
        });
        AppMethodBeat.o(28690);
        return invocationFutureImpl;
    }

    @Override
    public InvocationFuture<List<IMessage>> queryMessagesEx(IMessage imMessage, QueryDirectionEnum queryDirectionEnum, int limit, boolean asc) {
        AppMethodBeat.i(28691);
        final InvocationFutureImpl invocationFutureImpl = new InvocationFutureImpl();
        NIMClient.getService(MsgService.class).queryMessageListEx(((MessageImpl) imMessage).getMessage(), ConvertUtils.toNimQueryDirection(queryDirectionEnum), limit, asc).setCallback(new com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
            @Override
            public void onSuccess(List<com.netease.nimlib.sdk.msg.model.IMMessage> list) {
                AppMethodBeat.i(28661);
                invocationFutureImpl.onSuccess(ConvertUtils.toIMessageList(list));
                AppMethodBeat.o(28661);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28662);
                invocationFutureImpl.onFailed(code);
                AppMethodBeat.o(28662);
            }

            @Override
            public void onException(Throwable e) {
                AppMethodBeat.i(28663);
                invocationFutureImpl.onException(e);
                AppMethodBeat.o(28663);
            }
        });
        AppMethodBeat.o(28691);
        return invocationFutureImpl;
    }

    @Override
    public void clearChattingHistory(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(28692);
        NIMClient.getService(MsgService.class).clearChattingHistory(str, ConvertUtils.toNimSessionType(sessionTypeEnum));
        AppMethodBeat.o(28692);
    }

    @Override
    public void setChattingAccount(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(28692);
        NIMClient.getService(MsgService.class).setChattingAccount(str, ConvertUtils.toNimSessionType(sessionTypeEnum));
        AppMethodBeat.o(28692);
    }

    @Override
    public void clearUnreadCount(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(28692);
        // The SDK call is wrapped so that an exception from it is only logged, and the local clear
        // and server report below still run.
        try {
            NIMClient.getService(MsgService.class).clearUnreadCount(str, ConvertUtils.toNimSessionType(sessionTypeEnum));
        } catch (Exception e) {
            LogUtil.e("IMMessageManager clearUnreadCount error " + e.getMessage());
        }
        // The local clear is given no callback, so its outcome is not checked.
        IMDataService.getInstance().clearMessages(str, null);
        // The report runs on an io thread with results on the main thread. onSuccess only calls
        // super, so the outcome is not acted on here.
        NimApi.reportUnreadCount(str, 0).compose(RxSchedulers.ioToMain()).subscribeWith(new NetSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean bool) {
                AppMethodBeat.i(28665);
                super.onSuccess(bool);
                AppMethodBeat.o(28665);
            }
        });
        AppMethodBeat.o(28692);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String str, IMessage imMessage) {
        AppMethodBeat.i(28693);
        com.netease.nimlib.sdk.msg.model.IMMessage nimMessage = null;
        // A null message goes straight to sendReadReceipt. That call returns a future which
        // fails, because it sends nothing without a message.
        if (imMessage == null) {
            InvocationFuture<Void> invocationFuture = sendReadReceipt(str, null);
            AppMethodBeat.o(28693);
            return invocationFuture;
        }
        if (imMessage instanceof MessageImpl) {
            nimMessage = ((MessageImpl) imMessage).getMessage();
        } else {
            P2PMessageEntityImp p2PMessageEntityImp = (P2PMessageEntityImp) imMessage;
            if (!TextUtils.isEmpty(p2PMessageEntityImp.getYxMessageId())) {
                List<String> linkedList = new LinkedList<>();
                linkedList.add(p2PMessageEntityImp.getYxMessageId());
                // The blocking uuid query runs on the calling thread, so this method can wait on
                // the SDK before it returns.
                List<com.netease.nimlib.sdk.msg.model.IMMessage> queryMessageListByUuidBlock = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(linkedList);
                if (!CollectionUtil.isEmpty(queryMessageListByUuidBlock)) {
                    nimMessage = queryMessageListByUuidBlock.get(0);
                }
            }
        }
        // If the lookup found nothing, nimMessage is still null, and the returned future fails.
        InvocationFuture<Void> invocationFuture2 = sendReadReceipt(str, nimMessage);
        AppMethodBeat.o(28693);
        return invocationFuture2;
    }

    /**
     * Shared by sendMessageReceipt. Callers get a future that is completed either by the SDK
     * receipt call or by the posted exception below.
     */
    private InvocationFuture<Void> sendReadReceipt(String str, final com.netease.nimlib.sdk.msg.model.IMMessage nimMessage) {
        AppMethodBeat.i(28694);
        final InvocationFutureImpl invocationFutureImpl = new InvocationFutureImpl();
        // A receipt is sent only when both the session id and the message are present. Otherwise
        // the future is completed with an exception.
        if (!(TextUtils.isEmpty(str) || nimMessage == null)) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(str, nimMessage).setCallback(new com.netease.nimlib.sdk.RequestCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    AppMethodBeat.i(28667);
                    invocationFutureImpl.onSuccess(result);
                    AppMethodBeat.o(28667);
                }

                @Override
                public void onFailed(int code) {
                    AppMethodBeat.i(28668);
                    invocationFutureImpl.onFailed(code);
                    // nimMessage is known to be non-null in this branch, so its time can be read
                    // for the log.
                    LogUtil.e("IMMessageManager sendNimMessageReceipt onFailed  code " + code + " ,time = " + nimMessage.getTime());
                    AppMethodBeat.o(28668);
                }

                @Override
                public void onException(Throwable e) {
                    AppMethodBeat.i(28669);
                    invocationFutureImpl.onException(e);
                    LogUtil.e("IMMessageManager sendNimMessageReceipt onException exception " + e.getMessage() + " ,time = " + nimMessage.getTime());
                    AppMethodBeat.o(28669);
                }
            });
        } else {
            // Posting to the main looper delivers the exception on the main thread. When this
            // method is called from the main thread, the exception arrives only after the future
            // has been returned.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> invocationFutureImpl.onException(new IllegalArgumentException("session id or message missing")));
        }
        AppMethodBeat.o(28694);
        return invocationFutureImpl;
    }

    @Override
    public void updateMessageStatus(final IMessage imMessage) {
        AppMethodBeat.i(28695);
        if (imMessage instanceof MessageImpl) {
            NIMClient.getService(MsgService.class).updateIMMessageStatus(((MessageImpl) imMessage).getMessage());
        } else {
            queryMessagesByUuid(imMessage.getUuid(), new RequestCallbackWrapper<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
                @Override
                public void onResult(int code, List<com.netease.nimlib.sdk.msg.model.IMMessage> list, Throwable e) {
                    AppMethodBeat.i(28671);
                    // An empty or null result leaves the SDK message unchanged, while the local
                    // update below still happens.
                    if (CollectionUtil.isEmpty(list)) {
                        AppMethodBeat.o(28671);
                        return;
                    }
                    com.netease.nimlib.sdk.msg.model.IMMessage nimMessage = list.get(0);
                    if (nimMessage != null) {
                        // The app status is mapped to the SDK enum by its integer value, so the
                        // two enums must use matching values for the SDK to receive the intended
                        // status.
                        nimMessage.setStatus(MsgStatusEnum.statusOfValue(imMessage.getStatus().getValue()));
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(nimMessage);
                    }
                    AppMethodBeat.o(28671);
                }
            });
        }
        // The local store is updated right away, without waiting for the SDK update above. Only
        // unread or read go to the read-status column, and only sending, success or fail go to
        // the send-status column. Any other value is not written here.
        com.velvatra.imservice.constant.MsgStatusEnum status = imMessage.getStatus();
        if (status == com.velvatra.imservice.constant.MsgStatusEnum.unread || status == com.velvatra.imservice.constant.MsgStatusEnum.read) {
            IMService.getInstance().getMessageManager().updateReadStatus(imMessage.getUuid(), status);
        } else if (status == com.velvatra.imservice.constant.MsgStatusEnum.sending || status == com.velvatra.imservice.constant.MsgStatusEnum.success || status == com.velvatra.imservice.constant.MsgStatusEnum.fail) {
            IMService.getInstance().getMessageManager().updateSendStatus(imMessage.getUuid(), status);
        }
        AppMethodBeat.o(28695);
    }

    @Override
    public void updateMessage(IMessage imMessage) {
        AppMethodBeat.i(28695);
        NIMClient.getService(MsgService.class).updateIMMessage(ConvertUtils.toNimMessage(imMessage));
        AppMethodBeat.o(28695);
    }

    @Override
    public void registerAttachmentParser(MsgAttachmentParser msgAttachmentParser, boolean register) {
        AppMethodBeat.i(28696);
        BaseAttachmentParser instance = BaseAttachmentParser.getInstance();
        if (register) {
            instance.registerMsgAttachmentParser(msgAttachmentParser);
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(instance);
        } else {
            instance.unregisterMsgAttachmentParser(msgAttachmentParser);
        }
        AppMethodBeat.o(28696);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification customNotification) {
        AppMethodBeat.i(28697);
        InvocationFutureImpl invocationFutureImpl = new InvocationFutureImpl();
        NIMClient.getService(MsgService.class).sendCustomNotification(ConvertUtils.toNimNotification(customNotification)).setCallback(invocationFutureImpl);
        AppMethodBeat.o(28697);
        return invocationFutureImpl;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        AppMethodBeat.i(28698);
        final InvocationFutureImpl invocationFutureImpl = new InvocationFutureImpl();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.msg.model.RecentContact>>() {
            @Override
            public void onSuccess(List<com.netease.nimlib.sdk.msg.model.RecentContact> list) {
                AppMethodBeat.i(28673);
                invocationFutureImpl.onSuccess(ConvertUtils.toRecentContacts(list));
                AppMethodBeat.o(28673);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28674);
                invocationFutureImpl.onFailed(code);
                AppMethodBeat.o(28674);
            }

            @Override
            public void onException(Throwable e) {
                AppMethodBeat.i(28675);
                invocationFutureImpl.onException(e);
                AppMethodBeat.o(28675);
            }
        });
        AppMethodBeat.o(28698);
        return invocationFutureImpl;
    }

    @Override
    public void updateRecentContact(RecentContact recentContact) {
        AppMethodBeat.i(28699);
        if (!(recentContact instanceof RecentContactWrapper)) {
            AppMethodBeat.o(28699);
            return;
        }
        com.netease.nimlib.sdk.msg.model.RecentContact recentContact2 = ((RecentContactWrapper) recentContact).getRecentContact();
        if (recentContact2 != null) {
            NIMClient.getService(MsgService.class).updateRecent(recentContact2);
        }
        AppMethodBeat.o(28699);
    }

    @Override
    public void deleteRecentContact(RecentContact recentContact) {
        AppMethodBeat.i(28699);
        IMContactManager.getInstance().deleteRecentContact2(recentContact.getContactId(), null);
        AppMethodBeat.o(28699);
    }

    @Override
    public void deleteRecentContactAndRoaming(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(28692);
        IMContactManager.getInstance().deleteSessionAndRoaming(str, null);
        AppMethodBeat.o(28692);
    }

    @Override
    public RecentContact queryRecentContact(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(28700);
        RecentContact contact = ConvertUtils.toRecentContact(NIMClient.getService(MsgService.class).queryRecentContact(str, ConvertUtils.toNimSessionType(sessionTypeEnum)));
        AppMethodBeat.o(28700);
        return contact;
    }

    @Override
    public void observeIncomingMessages(IMObserver<List<IMessage>> observer, boolean register) {
        AppMethodBeat.i(28701);
        if (register) {
            MessageListenerManager.getInstance().addListener(observer);
        } else {
            MessageListenerManager.getInstance().removeListener(observer);
        }
        AppMethodBeat.o(28701);
    }

    @Override
    public void observeMsgStatus(final IMObserver<IMessage> observer, boolean register) {
        AppMethodBeat.i(28701);
        if (register) {
            // With a null observer this lookup throws NullPointerException, as ConcurrentHashMap
            // takes no null keys.
            if (this.msgStatusObservers.containsKey(observer)) {
                AppMethodBeat.o(28701);
                return;
            }
            Observer<com.netease.nimlib.sdk.msg.model.IMMessage> nimObserver = message -> {
                AppMethodBeat.i(28724);
                observer.onEvent(ConvertUtils.toIMessage(message));
                AppMethodBeat.o(28724);
            };
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(nimObserver, true);
            this.msgStatusObservers.put(observer, nimObserver);
        } else {
            // get and remove are separate steps. For an observer that was never registered, get
            // returns null, and that null is what the SDK receives.
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(this.msgStatusObservers.get(observer), false);
            this.msgStatusObservers.remove(observer);
        }
        AppMethodBeat.o(28701);
    }

    @Override
    public void observeMessageReceipt(final IMObserver<List<MessageReceipt>> observer, boolean register) {
        AppMethodBeat.i(28701);
        if (register) {
            if (this.receiptObservers.containsKey(observer)) {
                AppMethodBeat.o(28701);
                return;
            }
            Observer<List<com.netease.nimlib.sdk.msg.model.MessageReceipt>> nimObserver = list -> {
                AppMethodBeat.i(28722);
                observer.onEvent(ConvertUtils.toMessageReceipts(list));
                AppMethodBeat.o(28722);
            };
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(nimObserver, true);
            this.receiptObservers.put(observer, nimObserver);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(this.receiptObservers.get(observer), false);
            this.receiptObservers.remove(observer);
        }
        AppMethodBeat.o(28701);
    }

    @Override
    public void observeAttachmentProgress(final IMObserver<AttachmentProgress> observer, boolean register) {
        AppMethodBeat.i(28701);
        if (register) {
            if (this.attachmentProgressObservers.containsKey(observer)) {
                AppMethodBeat.o(28701);
                return;
            }
            Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> nimObserver = progress -> {
                AppMethodBeat.i(28723);
                observer.onEvent(ConvertUtils.toAttachmentProgress(progress));
                AppMethodBeat.o(28723);
            };
            NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(nimObserver, true);
            this.attachmentProgressObservers.put(observer, nimObserver);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(this.attachmentProgressObservers.get(observer), false);
            this.attachmentProgressObservers.remove(observer);
        }
        AppMethodBeat.o(28701);
    }

    @Override
    public void observeRecentContact(final IMObserver<List<RecentContact>> observer, boolean register) {
        AppMethodBeat.i(28701);
        if (observer == null) {
            AppMethodBeat.o(28701);
            return;
        }
        // A repeat register is skipped, as in observeMsgStatus, so the SDK never holds two
        // wrappers for one observer.
        if (register) {
            if (this.recentContactObservers.containsKey(observer)) {
                AppMethodBeat.o(28701);
                return;
            }
            Observer<List<com.netease.nimlib.sdk.msg.model.RecentContact>> nimObserver = list -> {
                AppMethodBeat.i(28722);
                observer.onEvent(ConvertUtils.toRecentContacts(list));
                AppMethodBeat.o(28722);
            };
            this.recentContactObservers.put(observer, nimObserver);
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(nimObserver, true);
        } else {
            // remove returns the stored wrapper and deletes the entry in one step. An observer
            // that was never registered yields null, which is what the SDK receives.
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(this.recentContactObservers.remove(observer), false);
        }
        AppMethodBeat.o(28701);
    }

    @Override
    public void observeRecentContactDeleted(final IMObserver<RecentContact> observer, boolean register) {
        AppMethodBeat.i(28701);
        if (observer == null) {
            AppMethodBeat.o(28701);
            return;
        }
        // Same duplicate-register behaviour as observeRecentContact: a repeat register is
        // skipped.
        if (register) {
            if (this.recentContactDeletedObservers.containsKey(observer)) {
                AppMethodBeat.o(28701);
                return;
            }
            Observer<com.netease.nimlib.sdk.msg.model.RecentContact> nimObserver = contact -> {
                AppMethodBeat.i(28721);
                observer.onEvent(ConvertUtils.toRecentContact(contact));
                AppMethodBeat.o(28721);
            };
            this.recentContactDeletedObservers.put(observer, nimObserver);
            NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(nimObserver, true);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(this.recentContactDeletedObservers.remove(observer), false);
        }
        AppMethodBeat.o(28701);
    }

    @Override
    public void observeCustomNotification(final IMObserver<CustomNotification> observer, boolean register) {
        AppMethodBeat.i(28701);
        if (observer == null) {
            AppMethodBeat.o(28701);
            return;
        }
        if (register) {
            if (this.customNotificationObservers.containsKey(observer)) {
                AppMethodBeat.o(28701);
                return;
            }
            Observer<com.netease.nimlib.sdk.msg.model.CustomNotification> nimObserver = notification -> {
                AppMethodBeat.i(28720);
                observer.onEvent(ConvertUtils.toCustomNotification(notification));
                AppMethodBeat.o(28720);
            };
            this.customNotificationObservers.put(observer, nimObserver);
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(nimObserver, true);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(this.customNotificationObservers.remove(observer), false);
        }
        AppMethodBeat.o(28701);
    }

    @Override
    public void observeAttachmentUpdate(AttachmentUpdateListener attachmentUpdateListener, boolean register) {
        AppMethodBeat.i(28702);
        if (register) {
            IMDataService.getInstance().addAttachmentListener(attachmentUpdateListener);
        } else {
            IMDataService.getInstance().removeAttachmentListener(attachmentUpdateListener);
        }
        AppMethodBeat.o(28702);
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {
        AppMethodBeat.i(28703);
        NIMClient.toggleNotification(enabled);
        AppMethodBeat.o(28703);
    }

    @Override
    public void loadP2PMessages(final String str, long anchorTime, int limit, final RequestCallback<P2PMessageResult> requestCallback) {
        AppMethodBeat.i(28704);
        sendSessionReadReceipt(str);
        MessageConfig messageConfig = new MessageConfig();
        messageConfig.unread = true;
        IMDataService.getInstance().loadMessagePage(anchorTime, limit, str, messageConfig, new ResponseCallback<PageResult<MessageEntity>>() {
            @Override
            public void onSuccess(PageResult<MessageEntity> pageResult) {
                AppMethodBeat.i(28677);
                super.onSuccess(pageResult);
                if (!(pageResult == null || requestCallback == null)) {
                    P2PMessageResult p2PMessageResult = new P2PMessageResult();
                    p2PMessageResult.end = pageResult.hasMore;
                    p2PMessageResult.list = new LinkedList<>();
                    // Each entity becomes a P2P message through P2PMessageUtil.toP2PMessage, and
                    // the store's order is kept.
                    for (MessageEntity messageEntity : pageResult.items) {
                        p2PMessageResult.list.add(P2PMessageUtil.toP2PMessage(messageEntity));
                    }
                    if (!p2PMessageResult.list.isEmpty()) {
                        // lastTimestamp is the timestamp of the last item in the page as returned.
                        // For a page of three messages it is the third one's timestamp, and an
                        // empty page leaves it at its default.
                        p2PMessageResult.lastTimestamp = p2PMessageResult.list.get(p2PMessageResult.list.size() - 1).timestamp;
                    }
                    requestCallback.onSuccess(p2PMessageResult);
                }
                AppMethodBeat.o(28677);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28678);
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
                AppMethodBeat.o(28678);
            }
        });
        AppMethodBeat.o(28704);
    }

    @Override
    public void loadP2PMessagesWithReceipt(String str, long anchorTime, int limit, RequestCallback<P2PIMMessageResult> requestCallback) {
        AppMethodBeat.i(28704);
        sendSessionReadReceipt(str);
        MessageConfig messageConfig = new MessageConfig();
        messageConfig.unread = true;
        loadMessagesWithConfig(str, anchorTime, limit, messageConfig, requestCallback);
        AppMethodBeat.o(28704);
    }

    @Override
    public void loadLatestMessages(String str, int limit, final RequestCallback<List<IMessage>> requestCallback) {
        AppMethodBeat.i(28705);
        IMDataService.getInstance().loadMessages(str, limit, new ResponseCallback<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> list) {
                AppMethodBeat.i(28680);
                List linkedList = new LinkedList<>();
                for (MessageEntity messageEntity : list) {
                    linkedList.add(new P2PMessageEntityImp(messageEntity));
                }
                requestCallback.onSuccess(linkedList);
                AppMethodBeat.o(28680);
            }
        });
        AppMethodBeat.o(28705);
    }

    @Override
    public void sendMessage(final IMessage imMessage, final boolean resend, final RequestCallback<Void> requestCallback) {
        AppMethodBeat.i(28706);
        if (imMessage instanceof MessageImpl) {
            InvocationFutureImpl<Void> invocationFutureImpl = new InvocationFutureImpl<>();
            NIMClient.getService(MsgService.class).sendMessage(((MessageImpl) imMessage).getMessage(), resend).setCallback(invocationFutureImpl);
            // The future was set as the SDK callback above, and this callback is attached to that
            // future to react to the send's outcome.
            invocationFutureImpl.setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    AppMethodBeat.i(28615);
                    // requestCallback.onSuccess therefore fires only when both the SDK send and
                    // the local insert succeed.
                    IMMessageManager.this.insertMessageRecord(imMessage, requestCallback);
                    AppMethodBeat.o(28615);
                }

                @Override
                public void onFailed(int code) {
                    AppMethodBeat.i(28616);
                    LogUtil.e("IMMessageManager sendMessage onFailed  code " + code + " ,time = " + imMessage.getTime());
                    IMMessageManager.this.handleSendFailure(imMessage, code, requestCallback);
                    AppMethodBeat.o(28616);
                }

                @Override
                public void onException(Throwable e) {
                    AppMethodBeat.i(28617);
                    LogUtil.e("IMMessageManager sendMessage exception  " + e.getMessage() + " ,time = " + imMessage.getTime());
                    if (requestCallback != null) {
                        requestCallback.onException(e);
                    }
                    AppMethodBeat.o(28617);
                }
            });
        } else {
            // The lookup uses the YX message id, not getUuid as updateMessageStatus does.
            queryMessagesByUuid(imMessage.getYxMessageId(), new com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
                @Override
                public void onSuccess(List<com.netease.nimlib.sdk.msg.model.IMMessage> list) {
                    AppMethodBeat.i(28619);
                    if (CollectionUtil.isEmpty(list)) {
                        // A lookup with no match is reported as failure code 0, after the same
                        // local record update as any other failure.
                        IMMessageManager.this.handleSendFailure(imMessage, 0, requestCallback);
                    } else {
                        // The recursive call takes the MessageImpl branch, so it recurses at most
                        // one level. resend and requestCallback carry over.
                        IMMessageManager.this.sendMessage(new MessageImpl(list.get(0)), resend, requestCallback);
                    }
                    AppMethodBeat.o(28619);
                }

                @Override
                public void onFailed(int code) {
                    AppMethodBeat.i(28620);
                    LogUtil.e("IMMessageManager sendMessage db onFailed  code " + code + " ,time = " + imMessage.getTime());
                    IMMessageManager.this.handleSendFailure(imMessage, code, requestCallback);
                    AppMethodBeat.o(28620);
                }

                @Override
                public void onException(Throwable e) {
                    AppMethodBeat.i(28621);
                    LogUtil.e("IMMessageManager sendMessage db exception  " + e.getMessage() + " ,time = " + imMessage.getTime());
                    if (requestCallback != null) {
                        requestCallback.onException(e);
                    }
                    AppMethodBeat.o(28621);
                }
            });
        }
        AppMethodBeat.o(28706);
    }

    /**
     * Finishes a successful send by saving imMessage to the local store through saveMessage.
     * requestCallback receives null on success.
     */
    private void insertMessageRecord(final IMessage imMessage, final RequestCallback<Void> requestCallback) {
        AppMethodBeat.i(28707);
        // If the local save fails, the failure is logged and passed on to requestCallback.
        saveMessage(imMessage, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(28623);
                if (requestCallback != null) {
                    requestCallback.onSuccess(null);
                }
                AppMethodBeat.o(28623);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28624);
                LogUtil.e("IMMessageManager insertMessage onFailed  code " + code + " ,uuid = " + imMessage.getUuid());
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
                AppMethodBeat.o(28624);
            }

            @Override
            public void onException(Throwable e) {
                AppMethodBeat.i(28625);
                LogUtil.e("IMMessageManager insertMessage db exception " + e.getMessage() + " ,uuid = " + imMessage.getUuid());
                if (requestCallback != null) {
                    requestCallback.onException(e);
                }
                AppMethodBeat.o(28625);
            }
        });
        AppMethodBeat.o(28707);
    }

    /**
     * Writes imMessage to the local store through IMDataService.updateMessage, then reports
     * failure to requestCallback. If that update fails, the store's own code replaces the send
     * code: a send that failed with code 5 and whose update fails with code 3 reaches the caller
     * as 3.
     */
    protected void handleSendFailure(IMessage imMessage, final int code, final RequestCallback<Void> requestCallback) {
        AppMethodBeat.i(28708);
        LogUtil.e("IMMessageManager sendMessage fail code " + code + " ,time = " + imMessage.getTime());
        IMDataService.getInstance().updateMessage(new ChannelMessageWrapper(imMessage), new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(28627);
                super.onSuccess(bool);
                // the local record is updated, but the send itself failed
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
                AppMethodBeat.o(28627);
            }

            @Override
            public void onFailed(int i) {
                AppMethodBeat.i(28628);
                super.onFailed(i);
                if (requestCallback != null) {
                    requestCallback.onFailed(i);
                }
                AppMethodBeat.o(28628);
            }
        });
        AppMethodBeat.o(28708);
    }

    /**
     * Finds the P2P recent contact for str, turns its recent message id into an IMessage with a
     * blocking query, and sends a read receipt for it. The receipt's future is not kept, so its
     * outcome is not seen here. With no contact or an empty recent message id, the list stays
     * empty, convertEntities returns null, and no receipt is sent. The lookups run on the calling
     * thread.
     */
    private void sendSessionReadReceipt(final String str) {
        AppMethodBeat.i(28709);
        RecentContact queryRecentContact = queryRecentContact(str, SessionTypeEnum.P2P);
        List<String> linkedList = new LinkedList<>();
        if (!(queryRecentContact == null || TextUtils.isEmpty(queryRecentContact.getRecentMessageId()))) {
            linkedList.add(queryRecentContact.getRecentMessageId());
        }
        List<IMessage> messages = IMService.getInstance().getMessageManager().convertEntities(linkedList);
        if (!CollectionUtil.isEmpty(messages)) {
            sendMessageReceipt(str, messages.get(0));
        }
        AppMethodBeat.o(28709);
    }

    @Override
    public void deleteSessionMessages(final String str, final RequestCallback<Boolean> requestCallback) {
        AppMethodBeat.i(28710);
        sendSessionReadReceipt(str);
        IMDataService.getInstance().deleteSessionMessages(str, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(28630);
                if (requestCallback != null) {
                    requestCallback.onSuccess(bool);
                }
                AppMethodBeat.o(28630);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28631);
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
                AppMethodBeat.o(28631);
            }
        });
        AppMethodBeat.o(28710);
    }

    @Override
    public void checkLatestMessage(String str, int limit, final RequestCallback<Boolean> requestCallback) {
        AppMethodBeat.i(28705);
        IMDataService.getInstance().loadLatestMessage(str, limit, new ResponseCallback<MessageEntity>() {
            @Override
            public void onSuccess(MessageEntity messageEntity) {
                AppMethodBeat.i(28633);
                if (requestCallback != null) {
                    if (messageEntity != null) {
                        requestCallback.onSuccess(Boolean.valueOf(true));
                    } else {
                        requestCallback.onSuccess(Boolean.valueOf(false));
                    }
                }
                AppMethodBeat.o(28633);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28634);
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
                AppMethodBeat.o(28634);
            }
        });
        AppMethodBeat.o(28705);
    }

    @Override
    public void deleteMessage(IMessage imMessage) {
        AppMethodBeat.i(28695);
        deleteMessage(imMessage, true);
        AppMethodBeat.o(28695);
    }

    @Override
    public void deleteMessage(IMessage imMessage, boolean notifyChange) {
        AppMethodBeat.i(28711);
        if (imMessage instanceof MessageImpl) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(((MessageImpl) imMessage).getMessage());
        } else if (imMessage instanceof P2PMessageEntityImp) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add(((P2PMessageEntityImp) imMessage).getYxMessageId());
            NIMClient.getService(MsgService.class).queryMessageListByUuid(arrayList).setCallback(new com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
                @Override
                public void onSuccess(List<com.netease.nimlib.sdk.msg.model.IMMessage> list) {
                    AppMethodBeat.i(28636);
                    if (CollectionUtil.isEmpty(list)) {
                        AppMethodBeat.o(28636);
                        return;
                    }
                    NIMClient.getService(MsgService.class).deleteChattingHistory(list.get(0));
                    AppMethodBeat.o(28636);
                }

                // Lookup failures are dropped, and the local store call has already been made
                // either way.
                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable e) {
                }
            });
        }
        IMDataService.getInstance().sendMessage(imMessage, notifyChange, null);
        AppMethodBeat.o(28711);
    }

    @Override
    public void updateMessageAttachment(final IMessage imMessage) {
        AppMethodBeat.i(28695);
        if (imMessage instanceof MessageImpl) {
            NIMClient.getService(MsgService.class).updateIMMessageStatus(((MessageImpl) imMessage).getMessage());
        } else {
            String uuid = imMessage.getUuid();
            if (imMessage instanceof P2PMessageEntityImp) {
                uuid = ((P2PMessageEntityImp) imMessage).getYxMessageId();
            }
            queryMessagesByUuid(uuid, new RequestCallbackWrapper<List<com.netease.nimlib.sdk.msg.model.IMMessage>>() {
                @Override
                public void onResult(int code, List<com.netease.nimlib.sdk.msg.model.IMMessage> list, Throwable e) {
                    AppMethodBeat.i(28638);
                    if (CollectionUtil.isEmpty(list)) {
                        AppMethodBeat.o(28638);
                        return;
                    }
                    com.netease.nimlib.sdk.msg.model.IMMessage nimMessage = list.get(0);
                    if (nimMessage != null) {
                        // The lambda reads imMessage's attachment each time the SDK serialises it,
                        // so later changes to imMessage's attachment show up in that output. send
                        // is passed through to toJson.
                        nimMessage.setAttachment(send -> {
                            AppMethodBeat.i(28641);
                            String json = imMessage.getAttachment().toJson(send);
                            AppMethodBeat.o(28641);
                            return json;
                        });
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(nimMessage);
                    }
                    AppMethodBeat.o(28638);
                }
            });
        }
        // The local insert runs at once, before the SDK lookup above has finished.
        IMDataService.getInstance().insertMessage(imMessage);
        AppMethodBeat.o(28695);
    }

    @Override
    public void queryMessagesByTime(String str, long startTime, long endTime, final RequestCallback<List<IMessage>> requestCallback) {
        AppMethodBeat.i(28712);
        if (requestCallback == null) {
            AppMethodBeat.o(28712);
            return;
        }
        IMDataService.getInstance().loadMessagesByTime(str, startTime, endTime, new ResponseCallback<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> list) {
                AppMethodBeat.i(28642);
                List linkedList = new LinkedList<>();
                if (CollectionUtil.isEmpty(list)) {
                    requestCallback.onSuccess(linkedList);
                    AppMethodBeat.o(28642);
                    return;
                }
                for (MessageEntity messageEntity : list) {
                    linkedList.add(new P2PMessageEntityImp(messageEntity));
                }
                requestCallback.onSuccess(linkedList);
                AppMethodBeat.o(28642);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28643);
                requestCallback.onFailed(code);
                AppMethodBeat.o(28643);
            }
        });
        AppMethodBeat.o(28712);
    }

    @Override
    public IMessage getMessage(String str) {
        AppMethodBeat.i(28713);
        MessageEntity message = IMDataService.getInstance().getMessage(str);
        IMessage p2PMessageEntityImp = message != null ? new P2PMessageEntityImp(message) : null;
        AppMethodBeat.o(28713);
        return p2PMessageEntityImp;
    }

    @Override
    public void queryMessageById(final String str, final RequestCallback<IMessage> requestCallback) {
        AppMethodBeat.i(28710);
        if (requestCallback == null) {
            AppMethodBeat.o(28710);
            return;
        }
        IMDataService.getInstance().queryMessage(str, new ResponseCallback<MessageEntity>() {
            @Override
            public void onSuccess(MessageEntity messageEntity) {
                AppMethodBeat.i(28645);
                if (IMDataService.getInstance().getMessage(str) == null) {
                    requestCallback.onSuccess(null);
                } else {
                    requestCallback.onSuccess(new P2PMessageEntityImp(messageEntity));
                }
                AppMethodBeat.o(28645);
            }
        });
        AppMethodBeat.o(28710);
    }

    @Override
    public void updateReadStatus(String str, com.velvatra.imservice.constant.MsgStatusEnum msgStatusEnum) {
        AppMethodBeat.i(28714);
        if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.unread)) {
            IMDataService.getInstance().setMessageStatus(str, 0);
        } else if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.read)) {
            IMDataService.getInstance().setMessageStatus(str, 1);
        }
        AppMethodBeat.o(28714);
    }

    @Override
    public void updateSendStatus(String str, com.velvatra.imservice.constant.MsgStatusEnum msgStatusEnum) {
        AppMethodBeat.i(28714);
        if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.sending)) {
            IMDataService.getInstance().removeMessage(str, 0);
        } else if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.success)) {
            IMDataService.getInstance().removeMessage(str, 1);
        } else if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.fail)) {
            IMDataService.getInstance().removeMessage(str, 2);
        }
        AppMethodBeat.o(28714);
    }

    @Override
    public void loadMessagesWithConfig(String str, long anchorTime, int limit, MessageConfig messageConfig, final RequestCallback<P2PIMMessageResult> requestCallback) {
        AppMethodBeat.i(28715);
        if (TextUtils.isEmpty(str)) {
            IMDBLogUtil.log("", "loadIMMessagesWithConfig id null");
            if (requestCallback != null) {
                // -9 is the code this method reports for an empty session id. When requestCallback
                // is null, the call just returns.
                requestCallback.onFailed(-9);
            }
            AppMethodBeat.o(28715);
            return;
        }
        if (messageConfig != null && messageConfig.receipt) {
            sendSessionReadReceipt(str);
        }
        IMDataService.getInstance().loadMessagePage(anchorTime, limit, str, messageConfig, new ResponseCallback<PageResult<MessageEntity>>() {
            @Override
            public void onSuccess(PageResult<MessageEntity> pageResult) {
                AppMethodBeat.i(28651);
                super.onSuccess(pageResult);
                if (!(pageResult == null || requestCallback == null)) {
                    P2PIMMessageResult p2PIMMessageResult = new P2PIMMessageResult();
                    p2PIMMessageResult.end = pageResult.hasMore;
                    p2PIMMessageResult.list = new LinkedList<>();
                    for (MessageEntity messageEntity : pageResult.items) {
                        p2PIMMessageResult.list.add(new P2PMessageEntityImp(messageEntity));
                    }
                    if (!p2PIMMessageResult.list.isEmpty()) {
                        p2PIMMessageResult.lastTimestamp = p2PIMMessageResult.list.get(p2PIMMessageResult.list.size() - 1).getTime();
                    }
                    requestCallback.onSuccess(p2PIMMessageResult);
                }
                AppMethodBeat.o(28651);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28652);
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
                AppMethodBeat.o(28652);
            }
        });
        AppMethodBeat.o(28715);
    }

    @Override
    public void saveMessage(IMessage imMessage, final RequestCallback<Boolean> requestCallback) {
        AppMethodBeat.i(28707);
        IMDataService.getInstance().saveMessage(new ChannelMessageWrapper(imMessage), new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(28654);
                if (requestCallback != null) {
                    requestCallback.onSuccess(bool);
                }
                AppMethodBeat.o(28654);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(28655);
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
                AppMethodBeat.o(28655);
            }
        });
        AppMethodBeat.o(28707);
    }

    @Override
    public void setIncrementListener(IIMMessageManager.IMsgIncrementListener listener) {
        AppMethodBeat.i(28716);
        IMDataService.getInstance().setIncrementListener(listener);
        AppMethodBeat.o(28716);
    }

    @Override
    public void addAudioStatusListener(final IAudioStatusListener iAudioStatusListener) {
        AppMethodBeat.i(28717);
        if (iAudioStatusListener == null) {
            AppMethodBeat.o(28717);
            return;
        }
        IMDataService.getInstance().addAudioStatusListener(new MessageAttachmentStatusLogic.IAudioEntityStatusListener() {
            @Override
            public void onMessageUpdated(MessageEntity messageEntity) {
                AppMethodBeat.i(28657);
                iAudioStatusListener.onAudioStatusChanged(new P2PMessageEntityImp(messageEntity));
                AppMethodBeat.o(28657);
            }
        });
        AppMethodBeat.o(28717);
    }

    @Override
    public void downloadAudioAttachment(final IMessage imMessage) {
        AppMethodBeat.i(28695);
        if (imMessage == null || imMessage.getMsgType() != MsgTypeEnum.audio || imMessage.getAttachStatus() == AttachStatusEnum.transferred || imMessage.getAttachment() == null || !(imMessage.getAttachment() instanceof IAudioAttachment)) {
            AppMethodBeat.o(28695);
            return;
        }
        updateAttachmentStatus(imMessage, AttachStatusEnum.transferring);
        // The attachment is cast to AudioAttachmentImpl, so any other IAudioAttachment
        // implementation throws ClassCastException here.
        final AudioAttachmentImpl audioAttachmentImpl = (AudioAttachmentImpl) imMessage.getAttachment();
        DownloadService.getInstance().addTask(new Task() {
            @Override
            public String getDestPath() {
                AppMethodBeat.i(28658);
                // Files go to StorageUtil.AUDIO_DIR, and the path the task reports in onSuccess is
                // stored on the attachment.
                String str = StorageUtil.AUDIO_DIR;
                AppMethodBeat.o(28658);
                return str;
            }

            @Override
            public String getUrl() {
                AppMethodBeat.i(28658);
                String url = audioAttachmentImpl.getUrl();
                AppMethodBeat.o(28658);
                return url;
            }

            @Override
            public void onSuccess(String str) {
                AppMethodBeat.i(28659);
                super.onSuccess(str);
                // The downloaded path is stored on the attachment and the attachment is set back
                // on the message. updateMessageAttachment then writes it to the SDK and the local
                // store before the status changes to transferred.
                audioAttachmentImpl.setPath(str);
                imMessage.setAttachment(audioAttachmentImpl);
                IMMessageManager.this.updateMessageAttachment(imMessage);
                IMMessageManager.this.updateAttachmentStatus(imMessage, AttachStatusEnum.transferred);
                AppMethodBeat.o(28659);
            }

            @Override
            public void onFailed(Exception exception) {
                AppMethodBeat.i(28660);
                super.onFailed(exception);
                // A failed download only marks the status as fail, and the attachment path is left
                // unchanged.
                IMMessageManager.this.updateAttachmentStatus(imMessage, AttachStatusEnum.fail);
                AppMethodBeat.o(28660);
            }

            @Override
            public TaskPriority getPriority() {
                // Queued at normal priority with the download service.
                return TaskPriority.NORMAL;
            }
        });
        AppMethodBeat.o(28695);
    }

    /**
     * The store is updated first and the in-memory message second, so both end with the same
     * status.
     */
    private void updateAttachmentStatus(IMessage imMessage, AttachStatusEnum attachStatusEnum) {
        AppMethodBeat.i(28718);
        IMDataService.getInstance().updateAttachStatus(imMessage, attachStatusEnum);
        imMessage.setAttachStatus(attachStatusEnum);
        AppMethodBeat.o(28718);
    }
}
