/*
 * Adapts the NIM chat-room SDK to the IMChatRoomManager interface through one lazily created
 * instance. Each request method converts its arguments with ConvertUtils, calls the NIM
 * ChatRoomService, and returns a wrapper future of its own. That wrapper is handed to NIM as the
 * callback directly when the result needs no conversion, or through a ConvertRequestCallback
 * subclass whose convert methods map NIM result types to the interface's model types. The observe
 * methods wrap each caller observer in a NIM Observer that converts and forwards events, and keep
 * the caller-to-wrapper pairing in one concurrent map per event kind, so unregistering removes the
 * same NIM observer that was registered. Every method brackets its work with AppMethodBeat.i and
 * AppMethodBeat.o calls carrying the same number, early returns included.
 */
package com.velvatra.nimlib.chatroom;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.velvatra.imservice.chatroom.IMChatRoomManager;
import com.velvatra.imservice.chatroom.constant.MemberQueryType;
import com.velvatra.imservice.chatroom.model.ChatRoomInfo;
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.chatroom.model.ChatRoomMember;
import com.velvatra.imservice.chatroom.model.ChatRoomMemberUpdate;
import com.velvatra.imservice.chatroom.model.ChatRoomStatusChangeData;
import com.velvatra.imservice.chatroom.model.ChatRoomUpdateInfo;
import com.velvatra.imservice.chatroom.model.EnterChatRoomData;
import com.velvatra.imservice.chatroom.model.EnterChatRoomResultData;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.imservice.chatroom.model.MemberOption;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.NimRobotInfo;
import com.velvatra.imservice.sdk.AbortableFuture;
import com.velvatra.imservice.sdk.Entry;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.InvocationFuture;
import com.velvatra.nimlib.common.AbortAbleFutureImpl;
import com.velvatra.nimlib.common.ConvertRequestCallback;
import com.velvatra.nimlib.common.InvocationFutureImpl;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no chat-room data of its own: its only fields are the five observer maps, and all room,
 * message, member and queue data is fetched from NIM on each call.
 */
public class ChatRoomManager implements IMChatRoomManager {
    // Maps each caller observer to the NIM observer registered on its behalf, so it can be unregistered later
    private ConcurrentHashMap<IMObserver<ChatRoomStatusChangeData>, Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData>> statusObservers;
    /**
     * Same pairing for kick-out events, keyed by the caller observer's equals and hashCode, so two
     * distinct observer objects get separate entries and separate NIM registrations.
     */
    private ConcurrentHashMap<IMObserver<ChatRoomKickOutEvent>, Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent>> kickOutObservers;
    /**
     * Pairing for incoming message batches; each NIM list is converted as a whole before it
     * reaches the caller's observer.
     */
    private ConcurrentHashMap<IMObserver<List<IChatRoomMessage>>, Observer<List<ChatRoomMessage>>> messageObservers;
    /**
     * Pairing for status changes of single messages, converted one message per event.
     */
    private ConcurrentHashMap<IMObserver<IChatRoomMessage>, Observer<ChatRoomMessage>> msgStatusObservers;
    /**
     * Pairing for attachment transfer progress events.
     */
    private ConcurrentHashMap<IMObserver<AttachmentProgress>, Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress>> attachmentObservers;

    /**
     * Private, so the only instance is the one built by Inner; the maps start empty and live as
     * long as that instance, which is never replaced.
     */
    private ChatRoomManager() {
        AppMethodBeat.i(28893);
        statusObservers = new ConcurrentHashMap<>();
        kickOutObservers = new ConcurrentHashMap<>();
        messageObservers = new ConcurrentHashMap<>();
        msgStatusObservers = new ConcurrentHashMap<>();
        attachmentObservers = new ConcurrentHashMap<>();
        AppMethodBeat.o(28893);
    }

    /**
     * Reading Inner.instance triggers Inner's class initialization on the first call; the JVM runs
     * that static block only once, so every caller receives the same object without explicit
     * locking.
     */
    public static ChatRoomManager getInstance() {
        AppMethodBeat.i(28892);
        ChatRoomManager chatRoomManager = Inner.instance;
        AppMethodBeat.o(28892);
        return chatRoomManager;
    }

    /**
     * Holder class: its static field is not created until getInstance first touches Inner, not
     * when ChatRoomManager itself is loaded.
     */
    private static class Inner {
        private static final ChatRoomManager instance;

        static {
            AppMethodBeat.i(28891);
            instance = new ChatRoomManager();
            AppMethodBeat.o(28891);
        }

        private Inner() {
            AppMethodBeat.i(28891);
            AppMethodBeat.o(28891);
        }
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        AppMethodBeat.i(28894);
        // The caller's enter data is converted to the NIM form first; the NIM future returned here
        // is the one whose abort and callback are wired just below.
        com.netease.nimlib.sdk.AbortableFuture<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData> nimFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(ConvertUtils.toNimEnterChatRoomData(data));
        AbortAbleFutureImpl<EnterChatRoomResultData> future = new AbortAbleFutureImpl<>();
        // Aborting the returned wrapper calls nimFuture.abort through this method reference, so
        // callers can cancel the enter request without handling NIM types.
        future.setOnAbortListener(nimFuture::abort);
        // The anonymous ConvertRequestCallback is built around the wrapper future and supplies the
        // mapping from NIM EnterChatRoomResultData to the interface's type.
        nimFuture.setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28852);
                EnterChatRoomResultData data = convert((com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData) param);
                AppMethodBeat.o(28852);
                return data;
            }

            // A plain overload, not an override; it holds the actual mapping, done by
            // ConvertUtils.toEnterChatRoomResultData.
            public EnterChatRoomResultData convert(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData param) {
                AppMethodBeat.i(28851);
                EnterChatRoomResultData data = ConvertUtils.toEnterChatRoomResultData(param);
                AppMethodBeat.o(28851);
                return data;
            }
        });
        AppMethodBeat.o(28894);
        // Returned at once, before NIM has answered; its outcome comes only through the callback
        // set above.
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        AppMethodBeat.i(28895);
        com.netease.nimlib.sdk.AbortableFuture<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData> nimFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(ConvertUtils.toNimEnterChatRoomData(data), retryCount);
        AbortAbleFutureImpl<EnterChatRoomResultData> future = new AbortAbleFutureImpl<>();
        future.setOnAbortListener(nimFuture::abort);
        nimFuture.setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28874);
                EnterChatRoomResultData data = convert((com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData) param);
                AppMethodBeat.o(28874);
                return data;
            }

            public EnterChatRoomResultData convert(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData param) {
                AppMethodBeat.i(28873);
                EnterChatRoomResultData data = ConvertUtils.toEnterChatRoomResultData(param);
                AppMethodBeat.o(28873);
                return data;
            }
        });
        AppMethodBeat.o(28895);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public int getEnterErrorCode(String roomId) {
        AppMethodBeat.i(28896);
        int ret = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
        AppMethodBeat.o(28896);
        return ret;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public void exitChatRoom(String roomId) {
        AppMethodBeat.i(28897);
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        AppMethodBeat.o(28897);
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> sendMessage(IChatRoomMessage message, boolean resend) {
        AppMethodBeat.i(28898);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // The message must be a ChatRoomMessageImpl, since any other IChatRoomMessage
        // implementation makes this cast throw ClassCastException before NIM is called. The
        // wrapper serves as the callback directly because a Void result needs no conversion, and
        // resend is passed through unchanged.
        NIMClient.getService(ChatRoomService.class).sendMessage(((ChatRoomMessageImpl) message).getChatRoomMessage(), resend).setCallback(future);
        AppMethodBeat.o(28898);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public AbortableFuture<Void> downloadAttachment(IChatRoomMessage message, boolean isThumbnail) {
        AppMethodBeat.i(28899);
        AbortAbleFutureImpl<Void> future = new AbortAbleFutureImpl<>();
        // Same ChatRoomMessageImpl cast precondition as sendMessage; isThumbnail is passed to NIM
        // unchanged.
        com.netease.nimlib.sdk.AbortableFuture<Void> nimFuture = NIMClient.getService(ChatRoomService.class).downloadAttachment(((ChatRoomMessageImpl) message).getChatRoomMessage(), isThumbnail);
        // Abort on the returned wrapper cancels the NIM download future, and the Void outcome
        // flows straight into the wrapper.
        future.setOnAbortListener(nimFuture::abort);
        nimFuture.setCallback(future);
        AppMethodBeat.o(28899);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<IChatRoomMessage>> pullMessageHistory(String roomId, long time, int limit) {
        AppMethodBeat.i(28900);
        InvocationFutureImpl<List<IChatRoomMessage>> future = new InvocationFutureImpl<>();
        // roomId, time and limit go to NIM unchanged; the NIM message list that comes back is
        // mapped through ConvertUtils.toChatRoomMessageList.
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, time, limit).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28878);
                // Unchecked cast: generics are erased, so the element type is not checked here,
                // and a wrong element type would only fail once elements are read.
                List<IChatRoomMessage> list = convert((List<ChatRoomMessage>) param);
                AppMethodBeat.o(28878);
                return list;
            }

            public List<IChatRoomMessage> convert(List<ChatRoomMessage> param) {
                AppMethodBeat.i(28877);
                List<IChatRoomMessage> list = ConvertUtils.toChatRoomMessageList(param);
                AppMethodBeat.o(28877);
                return list;
            }
        });
        AppMethodBeat.o(28900);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<IChatRoomMessage>> pullMessageHistoryEx(String roomId, long time, int limit, QueryDirectionEnum direction) {
        AppMethodBeat.i(28901);
        InvocationFutureImpl<List<IChatRoomMessage>> future = new InvocationFutureImpl<>();
        // Differs from pullMessageHistory only in the extra direction, which is translated by
        // ConvertUtils.toNimQueryDirection before the call.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryEx(roomId, time, limit, ConvertUtils.toNimQueryDirection(direction)).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28880);
                List<IChatRoomMessage> list = convert((List<ChatRoomMessage>) param);
                AppMethodBeat.o(28880);
                return list;
            }

            public List<IChatRoomMessage> convert(List<ChatRoomMessage> param) {
                AppMethodBeat.i(28879);
                List<IChatRoomMessage> list = ConvertUtils.toChatRoomMessageList(param);
                AppMethodBeat.o(28879);
                return list;
            }
        });
        AppMethodBeat.o(28901);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<IChatRoomMessage>> pullMessageHistoryExType(String roomId, long time, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        AppMethodBeat.i(28902);
        InvocationFutureImpl<List<IChatRoomMessage>> future = new InvocationFutureImpl<>();
        // Adds a message-type filter: the types array is translated by ConvertUtils.toNimMsgTypes,
        // and the direction is translated as in pullMessageHistoryEx.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(roomId, time, limit, ConvertUtils.toNimQueryDirection(direction), ConvertUtils.toNimMsgTypes(types)).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28882);
                List<IChatRoomMessage> list = convert((List<ChatRoomMessage>) param);
                AppMethodBeat.o(28882);
                return list;
            }

            public List<IChatRoomMessage> convert(List<ChatRoomMessage> param) {
                AppMethodBeat.i(28881);
                List<IChatRoomMessage> list = ConvertUtils.toChatRoomMessageList(param);
                AppMethodBeat.o(28881);
                return list;
            }
        });
        AppMethodBeat.o(28902);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        AppMethodBeat.i(28903);
        InvocationFutureImpl<ChatRoomInfo> future = new InvocationFutureImpl<>();
        // The NIM ChatRoomInfo result is mapped with ConvertUtils.toChatRoomInfo; the shape is the
        // same as the history calls, with a single object instead of a list.
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28884);
                ChatRoomInfo info = convert((com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo) param);
                AppMethodBeat.o(28884);
                return info;
            }

            public ChatRoomInfo convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo param) {
                AppMethodBeat.i(28883);
                ChatRoomInfo info = ConvertUtils.toChatRoomInfo(param);
                AppMethodBeat.o(28883);
                return info;
            }
        });
        AppMethodBeat.o(28903);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        AppMethodBeat.i(28904);
        InvocationFutureImpl<List<ChatRoomMember>> future = new InvocationFutureImpl<>();
        // The query type is translated by toNimMemberQueryType, while time and limit pass through
        // raw; the member list is mapped with toChatRoomMemberList.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, ConvertUtils.toNimMemberQueryType(type), time, limit).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28886);
                List<ChatRoomMember> list = convert((List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>) param);
                AppMethodBeat.o(28886);
                return list;
            }

            public List<ChatRoomMember> convert(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> param) {
                AppMethodBeat.i(28885);
                List<ChatRoomMember> list = ConvertUtils.toChatRoomMemberList(param);
                AppMethodBeat.o(28885);
                return list;
            }
        });
        AppMethodBeat.o(28904);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        AppMethodBeat.i(28905);
        InvocationFutureImpl<List<ChatRoomMember>> future = new InvocationFutureImpl<>();
        // accounts is handed to NIM as the same list object, not a copy, and the matching members
        // are mapped with toChatRoomMemberList.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28888);
                List<ChatRoomMember> list = convert((List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>) param);
                AppMethodBeat.o(28888);
                return list;
            }

            public List<ChatRoomMember> convert(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> param) {
                AppMethodBeat.i(28887);
                List<ChatRoomMember> list = ConvertUtils.toChatRoomMemberList(param);
                AppMethodBeat.o(28887);
                return list;
            }
        });
        AppMethodBeat.o(28905);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdded, MemberOption option) {
        AppMethodBeat.i(28906);
        InvocationFutureImpl<ChatRoomMember> future = new InvocationFutureImpl<>();
        // The flag and the option translated by toNimMemberOption go to NIM, and the single member
        // NIM reports back is mapped with toChatRoomMember.
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isAdded, ConvertUtils.toNimMemberOption(option)).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28890);
                ChatRoomMember member = convert((com.netease.nimlib.sdk.chatroom.model.ChatRoomMember) param);
                AppMethodBeat.o(28890);
                return member;
            }

            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember param) {
                AppMethodBeat.i(28889);
                ChatRoomMember member = ConvertUtils.toChatRoomMember(param);
                AppMethodBeat.o(28889);
                return member;
            }
        });
        AppMethodBeat.o(28906);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdded, MemberOption option) {
        AppMethodBeat.i(28906);
        InvocationFutureImpl<ChatRoomMember> future = new InvocationFutureImpl<>();
        // Same shape as markChatRoomBlackList, differing only in the NIM method called and the
        // numbers passed to AppMethodBeat.
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(isAdded, ConvertUtils.toNimMemberOption(option)).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28854);
                ChatRoomMember member = convert((com.netease.nimlib.sdk.chatroom.model.ChatRoomMember) param);
                AppMethodBeat.o(28854);
                return member;
            }

            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember param) {
                AppMethodBeat.i(28853);
                ChatRoomMember member = ConvertUtils.toChatRoomMember(param);
                AppMethodBeat.o(28853);
                return member;
            }
        });
        AppMethodBeat.o(28906);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> markChatRoomTempMute(boolean isTempMuted, long notifyTargetTags, MemberOption option) {
        AppMethodBeat.i(28907);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // notifyTargetTags is passed through as a raw long, and the Void result goes straight to
        // the wrapper with no conversion step.
        NIMClient.getService(ChatRoomService.class).markChatRoomTempMute(isTempMuted, notifyTargetTags, ConvertUtils.toNimMemberOption(option)).setCallback(future);
        AppMethodBeat.o(28907);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdded, MemberOption option) {
        AppMethodBeat.i(28906);
        InvocationFutureImpl<ChatRoomMember> future = new InvocationFutureImpl<>();
        // Same shape as markChatRoomBlackList, calling NIM's markChatRoomManager instead.
        NIMClient.getService(ChatRoomService.class).markChatRoomManager(isAdded, ConvertUtils.toNimMemberOption(option)).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28856);
                ChatRoomMember member = convert((com.netease.nimlib.sdk.chatroom.model.ChatRoomMember) param);
                AppMethodBeat.o(28856);
                return member;
            }

            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember param) {
                AppMethodBeat.i(28855);
                ChatRoomMember member = ConvertUtils.toChatRoomMember(param);
                AppMethodBeat.o(28855);
                return member;
            }
        });
        AppMethodBeat.o(28906);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<ChatRoomMember> markNormalMember(boolean isAdded, MemberOption option) {
        AppMethodBeat.i(28906);
        InvocationFutureImpl<ChatRoomMember> future = new InvocationFutureImpl<>();
        // Same shape as markChatRoomBlackList, calling NIM's markNormalMember instead.
        NIMClient.getService(ChatRoomService.class).markNormalMember(isAdded, ConvertUtils.toNimMemberOption(option)).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28858);
                ChatRoomMember member = convert((com.netease.nimlib.sdk.chatroom.model.ChatRoomMember) param);
                AppMethodBeat.o(28858);
                return member;
            }

            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember param) {
                AppMethodBeat.i(28857);
                ChatRoomMember member = ConvertUtils.toChatRoomMember(param);
                AppMethodBeat.o(28857);
                return member;
            }
        });
        AppMethodBeat.o(28906);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> extension) {
        AppMethodBeat.i(28908);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // extension is passed to NIM as the same Map<String, Object>, with no conversion or copy;
        // only the Void outcome comes back.
        NIMClient.getService(ChatRoomService.class).kickMember(roomId, account, extension).setCallback(future);
        AppMethodBeat.o(28908);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo updateInfo, boolean needNotify, Map<String, Object> extension) {
        AppMethodBeat.i(28909);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // updateInfo is translated by toNimChatRoomUpdateInfo, while needNotify and extension pass
        // through untouched.
        NIMClient.getService(ChatRoomService.class).updateRoomInfo(roomId, ConvertUtils.toNimChatRoomUpdateInfo(updateInfo), needNotify, extension).setCallback(future);
        AppMethodBeat.o(28909);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate updateInfo, boolean needNotify, Map<String, Object> extension) {
        AppMethodBeat.i(28910);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // Mirrors updateRoomInfo, but converts a member update through toNimChatRoomMemberUpdate.
        NIMClient.getService(ChatRoomService.class).updateMyRoomRole(roomId, ConvertUtils.toNimChatRoomMemberUpdate(updateInfo), needNotify, extension).setCallback(future);
        AppMethodBeat.o(28910);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> updateQueue(String roomId, String key, String valueJson) {
        AppMethodBeat.i(28911);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // key and valueJson are plain strings handed to NIM; valueJson is neither parsed nor
        // validated here.
        NIMClient.getService(ChatRoomService.class).updateQueue(roomId, key, valueJson).setCallback(future);
        AppMethodBeat.o(28911);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String valueJson, boolean allowOverride) {
        AppMethodBeat.i(28912);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // Same as updateQueue plus allowOverride, which is forwarded unchanged.
        NIMClient.getService(ChatRoomService.class).updateQueueEx(roomId, key, valueJson, allowOverride).setCallback(future);
        AppMethodBeat.o(28912);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<String>> batchUpdateQueue(String roomId, List<Entry<String, String>> entrys, boolean transactional, Map<String, Object> extension) {
        AppMethodBeat.i(28913);
        InvocationFutureImpl<List<String>> future = new InvocationFutureImpl<>();
        // The entry list is translated by toNimEntryList; the List<String> result needs no
        // mapping, so the wrapper is the callback directly.
        NIMClient.getService(ChatRoomService.class).batchUpdateQueue(roomId, ConvertUtils.toNimEntryList(entrys), transactional, extension).setCallback(future);
        AppMethodBeat.o(28913);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        AppMethodBeat.i(28914);
        InvocationFutureImpl<Entry<String, String>> future = new InvocationFutureImpl<>();
        // The single NIM Entry from the queue is mapped to the interface's Entry with
        // ConvertUtils.toEntry.
        NIMClient.getService(ChatRoomService.class).pollQueue(roomId, key).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28860);
                Entry<String, String> entry = convert((com.netease.nimlib.sdk.util.Entry<String, String>) param);
                AppMethodBeat.o(28860);
                return entry;
            }

            public Entry<String, String> convert(com.netease.nimlib.sdk.util.Entry<String, String> param) {
                AppMethodBeat.i(28859);
                Entry<String, String> entry = ConvertUtils.toEntry(param);
                AppMethodBeat.o(28859);
                return entry;
            }
        });
        AppMethodBeat.o(28914);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        AppMethodBeat.i(28903);
        InvocationFutureImpl<List<Entry<String, String>>> future = new InvocationFutureImpl<>();
        // Fetches the whole queue for the room; each NIM Entry in the list is mapped through
        // ConvertUtils.toEntryList.
        NIMClient.getService(ChatRoomService.class).fetchQueue(roomId).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28862);
                List<Entry<String, String>> list = convert((List<com.netease.nimlib.sdk.util.Entry<String, String>>) param);
                AppMethodBeat.o(28862);
                return list;
            }

            public List<Entry<String, String>> convert(List<com.netease.nimlib.sdk.util.Entry<String, String>> param) {
                AppMethodBeat.i(28861);
                List<Entry<String, String>> list = ConvertUtils.toEntryList(param);
                AppMethodBeat.o(28861);
                return list;
            }
        });
        AppMethodBeat.o(28903);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<Void> dropQueue(String roomId) {
        AppMethodBeat.i(28903);
        InvocationFutureImpl<Void> future = new InvocationFutureImpl<>();
        // A Void operation: the wrapper receives NIM's outcome directly, with no conversion.
        NIMClient.getService(ChatRoomService.class).dropQueue(roomId).setCallback(future);
        AppMethodBeat.o(28903);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public InvocationFuture<List<NimRobotInfo>> pullAllRobots(String roomId) {
        AppMethodBeat.i(28903);
        InvocationFutureImpl<List<NimRobotInfo>> future = new InvocationFutureImpl<>();
        // NIM robot info objects are mapped to the interface's NimRobotInfo list with
        // ConvertUtils.toRobotInfoList.
        NIMClient.getService(ChatRoomService.class).pullAllRobots(roomId).setCallback(new ConvertRequestCallback(future) {
            @Override // com.velvatra.nimlib.common.ConvertRequestCallback
            public Object convert(Object param) {
                AppMethodBeat.i(28864);
                List<NimRobotInfo> list = convert((List<com.netease.nimlib.sdk.robot.model.NimRobotInfo>) param);
                AppMethodBeat.o(28864);
                return list;
            }

            public List<NimRobotInfo> convert(List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> param) {
                AppMethodBeat.i(28863);
                List<NimRobotInfo> list = ConvertUtils.toRobotInfoList(param);
                AppMethodBeat.o(28863);
                return list;
            }
        });
        AppMethodBeat.o(28903);
        return future;
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public void observeOnlineStatus(final IMObserver<ChatRoomStatusChangeData> observer, boolean register) {
        AppMethodBeat.i(28915);
        // Null observers are ignored; this also keeps null away from ConcurrentHashMap put and
        // remove, which throw NullPointerException on a null key.
        if (observer == null) {
            // The closing AppMethodBeat call is repeated before the early return so the i/o pair
            // stays matched on this path too.
            AppMethodBeat.o(28915);
            return;
        }
        if (register) {
            // The wrapper captures the final observer parameter and converts each NIM status event
            // with ConvertUtils before forwarding it.
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData> ob = new Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData>() {
                // A helper rather than an override; NIM reaches it only through onEvent below.
                public void handleEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData data) {
                    AppMethodBeat.i(28865);
                    observer.onEvent(ConvertUtils.toChatRoomStatusChangeData(data));
                    AppMethodBeat.o(28865);
                }

                @Override // com.netease.nimlib.sdk.Observer
                public void onEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData data) {
                    AppMethodBeat.i(28866);
                    handleEvent(data);
                    AppMethodBeat.o(28866);
                }
            };
            // Registering the same caller observer twice replaces the stored wrapper, and the
            // previous wrapper is unregistered from NIM, so events arrive only once.
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData> previous = statusObservers.put(observer, ob);
            // Example with observer A: on the first register, put returns null and only ob1 is
            // registered. On the second, put returns ob1, ob1 is unregistered and ob2 registered,
            // leaving one NIM observer for A.
            if (previous != null) {
                NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(previous, false);
            }
            NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(ob, true);
        } else {
            // remove both drops the pairing and yields the wrapper to unregister; for an observer
            // never registered, or already unregistered, it yields null, and that null is what NIM
            // receives.
            NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObservers.remove(observer), false);
        }
        AppMethodBeat.o(28915);
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public void observeKickOutEvent(final IMObserver<ChatRoomKickOutEvent> observer, boolean register) {
        AppMethodBeat.i(28915);
        // Null guard for the same reason as in observeOnlineStatus, since kickOutObservers is a
        // ConcurrentHashMap.
        if (observer == null) {
            AppMethodBeat.o(28915);
            return;
        }
        if (register) {
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> ob = new Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent>() {
                public void handleEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent data) {
                    AppMethodBeat.i(28867);
                    // Each NIM kick-out event is converted once and passed to the caller's
                    // observer on whatever thread NIM uses to deliver it.
                    observer.onEvent(ConvertUtils.toChatRoomKickOutEvent(data));
                    AppMethodBeat.o(28867);
                }

                @Override // com.netease.nimlib.sdk.Observer
                public void onEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent data) {
                    AppMethodBeat.i(28868);
                    handleEvent(data);
                    AppMethodBeat.o(28868);
                }
            };
            // The earlier wrapper for this observer, if any, is unregistered below so kick-out
            // events are not delivered twice.
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> previous = kickOutObservers.put(observer, ob);
            if (previous != null) {
                NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(previous, false);
            }
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(ob, true);
        } else {
            // Unregisters the wrapper paired with this observer, or null when no pairing exists.
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObservers.remove(observer), false);
        }
        AppMethodBeat.o(28915);
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public void observeReceiveMessage(final IMObserver<List<IChatRoomMessage>> observer, boolean register) {
        AppMethodBeat.i(28915);
        // Null observers are skipped before any map access.
        if (observer == null) {
            AppMethodBeat.o(28915);
            return;
        }
        if (register) {
            Observer<List<ChatRoomMessage>> ob = new Observer<List<ChatRoomMessage>>() {
                public void handleEvent(List<ChatRoomMessage> data) {
                    AppMethodBeat.i(28869);
                    // The whole batch is converted by toChatRoomMessageList in one step, so the
                    // caller sees the same grouping NIM delivered.
                    observer.onEvent(ConvertUtils.toChatRoomMessageList(data));
                    AppMethodBeat.o(28869);
                }

                @Override // com.netease.nimlib.sdk.Observer
                public void onEvent(List<ChatRoomMessage> data) {
                    AppMethodBeat.i(28870);
                    handleEvent(data);
                    AppMethodBeat.o(28870);
                }
            };
            // Replaces any earlier wrapper for this observer; the old one is unregistered from NIM
            // just below.
            Observer<List<ChatRoomMessage>> previous = messageObservers.put(observer, ob);
            if (previous != null) {
                NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(previous, false);
            }
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(ob, true);
        } else {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObservers.remove(observer), false);
        }
        AppMethodBeat.o(28915);
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public void observeMsgStatus(final IMObserver<IChatRoomMessage> observer, boolean register) {
        AppMethodBeat.i(28915);
        // Null observers are ignored here as in the other observe methods.
        if (observer == null) {
            AppMethodBeat.o(28915);
            return;
        }
        if (register) {
            Observer<ChatRoomMessage> ob = new Observer<ChatRoomMessage>() {
                public void handleEvent(ChatRoomMessage data) {
                    AppMethodBeat.i(28871);
                    observer.onEvent(ConvertUtils.toChatRoomMessage(data));
                    AppMethodBeat.o(28871);
                }

                @Override // com.netease.nimlib.sdk.Observer
                public void onEvent(ChatRoomMessage data) {
                    AppMethodBeat.i(28872);
                    handleEvent(data);
                    AppMethodBeat.o(28872);
                }
            };
            // Keeps at most one wrapper per caller observer in msgStatusObservers.
            Observer<ChatRoomMessage> previous = msgStatusObservers.put(observer, ob);
            if (previous != null) {
                NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(previous, false);
            }
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(ob, true);
        } else {
            // Unregisters the stored status wrapper, or null if this observer has no entry.
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(msgStatusObservers.remove(observer), false);
        }
        AppMethodBeat.o(28915);
    }

    @Override // com.velvatra.imservice.chatroom.IMChatRoomManager
    public void observeAttachmentProgress(final IMObserver<AttachmentProgress> observer, boolean register) {
        AppMethodBeat.i(28915);
        // The null check guards the attachmentObservers calls below.
        if (observer == null) {
            AppMethodBeat.o(28915);
            return;
        }
        if (register) {
            Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> ob = new Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress>() {
                public void handleEvent(com.netease.nimlib.sdk.msg.model.AttachmentProgress data) {
                    AppMethodBeat.i(28875);
                    observer.onEvent(ConvertUtils.toAttachmentProgress(data));
                    AppMethodBeat.o(28875);
                }

                @Override // com.netease.nimlib.sdk.Observer
                public void onEvent(com.netease.nimlib.sdk.msg.model.AttachmentProgress data) {
                    AppMethodBeat.i(28876);
                    handleEvent(data);
                    AppMethodBeat.o(28876);
                }
            };
            // Stores the new wrapper and picks up any earlier one for this observer, so it can be
            // unregistered before the new one is registered.
            Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> previous = attachmentObservers.put(observer, ob);
            if (previous != null) {
                NIMClient.getService(ChatRoomServiceObserver.class).observeAttachmentProgress(previous, false);
            }
            NIMClient.getService(ChatRoomServiceObserver.class).observeAttachmentProgress(ob, true);
        } else {
            // Unregisters the progress wrapper paired with this observer, or null when none is
            // stored.
            NIMClient.getService(ChatRoomServiceObserver.class).observeAttachmentProgress(attachmentObservers.remove(observer), false);
        }
        AppMethodBeat.o(28915);
    }
}
