/*
 * Sets up the local message database around the account lifecycle. initDatabase registers an
 * account listener that calls initDataService on each login and releases IMDataService on logout.
 * If an account is already logged in, it also initializes at once. initDataService starts receipt
 * tracking, stores the last-contact parser and hands the message filter to MessageListenerManager.
 * It then configures IMDataService with adapters that wrap the caller's hooks, and finally clears
 * and resets the service. Receipt tracking waits for the LOGINED status when the IM account is not
 * yet logged in.
 */
package com.velvatra.nimlib.imdb;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.IMDataService;
import com.elralix.imdb.im.bussinesslogic.SessionMessageTriggerLogic;
import com.elralix.imdb.im.entitybuilder.SessionEntityBuilder;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.base.IImDbInitManager;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.imdb.DBConfig;
import com.velvatra.imservice.imdb.IContactExtensionInterceptor;
import com.velvatra.imservice.imdb.ILastContactParser;
import com.velvatra.imservice.imdb.IMessageExtInterceptor;
import com.velvatra.imservice.imdb.IVirtualContact;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.IMAccountManager;
import com.velvatra.nimlib.IMMessageManager;
import com.velvatra.nimlib.MessageListenerManager;
import com.velvatra.nimlib.imdb.messageobserver.MessageReceiptManager;
import com.velvatra.nimlib.model.wrapper.P2PMessageEntityImp;

public class IMDBInitManager implements IImDbInitManager {

    /**
     * Holder idiom: class initialization runs once, so the single instance is built on the first
     * getInstance call.
     */
    private static class IMDBManagerHolder {
        private final static IMDBInitManager instance;

        static {
            AppMethodBeat.i(28950);
            instance = new IMDBInitManager();
            AppMethodBeat.o(28950);
        }

        private IMDBManagerHolder() {
            AppMethodBeat.i(28950);
            AppMethodBeat.o(28950);
        }
    }
    /**
     * Public and replaced by each initDataService call; it stays null until the first one.
     */
    public ILastContactParser lastContactParser = null;
    /**
     * Registered by initMessageReceipt while the IM account is not logged in. Once it sees LOGINED
     * it calls initMessageReceipt again, which then takes the logged-in branch.
     */
    private IMObserver<StatusCodeEnum> statusObserver = new IMObserver<StatusCodeEnum>() {
        @Override
        public void onEvent(StatusCodeEnum statusCodeEnum) {
            AppMethodBeat.i(28941);
            if (statusCodeEnum == StatusCodeEnum.LOGINED) {
                initMessageReceipt();
            }
            AppMethodBeat.o(28941);
        }
    };

    private IMDBInitManager() {
        AppMethodBeat.i(28951);
        AppMethodBeat.o(28951);
    }

    public static IMDBInitManager getInstance() {
        AppMethodBeat.i(28952);
        IMDBInitManager instance = IMDBManagerHolder.instance;
        AppMethodBeat.o(28952);
        return instance;
    }

    private void initMessageReceipt() {
        AppMethodBeat.i(28951);
        // getInstance is called only for its side effect: the first call creates
        // MessageReceiptManager and subscribes it to NIM receipts.
        if (IMAccountManager.getInstance().isLogined()) {
            MessageReceiptManager.getInstance();
            IMDBLogUtil.log("MessageReceiptManager", "mrece m init");
        } else {
            // Defers the work until login; statusObserver re-enters this method when the status
            // becomes LOGINED.
            IMAccountManager.getInstance().observeOnlineStatus2(statusObserver, true);
        }
        AppMethodBeat.o(28951);
    }

    private void initDataService(final ILastContactParser parser, final IMessageExtInterceptor interceptor,
                                 final ISessionConfigChangeListener listener, final IFilterMessage filter,
                                 final IContactExtensionInterceptor contactInterceptor, IVirtualContact virtualContact,DBConfig config) {
        AppMethodBeat.i(28953);
        initMessageReceipt();
        lastContactParser = parser;
        MessageListenerManager.getInstance().setFilterMessage(filter);
        IMDataService.getInstance().init(listener, interceptor, new SessionEntityBuilder.ISessionLastContentParser() {
            @Override
            public String parseLastContent(IMessage message) {
                AppMethodBeat.i(28943);
                // Without a parser, each session preview falls back to a fixed generic new-message
                // text.
                String lastContact = parser != null ? parser.parseLastContact(message) : "您有一条新消息";
                AppMethodBeat.o(28943);
                return lastContact;
            }

            @Override
            public String parseLastContent(MessageEntity message) {
                AppMethodBeat.i(28944);
                // The database entity is wrapped in P2PMessageEntityImp so the same IMessage-based
                // parser serves both overloads.
                String lastContact = parser != null ? parser.parseLastContact(new P2PMessageEntityImp(message)) : "您有一条新消息";
                AppMethodBeat.o(28944);
                return lastContact;
            }
        }, new SessionMessageTriggerLogic.ISessionExtensionInterceptor() {
            @Override
            public String buildExtension(MessageEntity lastMessage, String lastContent) {
                AppMethodBeat.i(28945);
                // A null contactInterceptor yields an empty string rather than null, for both the
                // built and the created extension.
                String contact = contactInterceptor == null ? "" : contactInterceptor.decorateContact(new P2PMessageEntityImp(lastMessage), lastContent);
                AppMethodBeat.o(28945);
                return contact;
            }

            @Override
            public String createExtension(String contactId) {
                AppMethodBeat.i(28946);
                String contact = contactInterceptor == null ? "" : contactInterceptor.decorateContactId(contactId);
                AppMethodBeat.o(28946);
                return contact;
            }
        }, new IMDataService.IMessageFilter() {

            @Override
            public boolean matches(MessageEntity message) {
                AppMethodBeat.i(28947);
                // Returns true to drop the entity. When the entity is not dropped, filterMessage
                // also dispatches it, so this check has a side effect.
                boolean filtered = filterMessage(filter, new P2PMessageEntityImp(message));
                AppMethodBeat.o(28947);
                return filtered;
            }

        }, virtualContact,config);
        // Every initDataService run, including the one on each later login, ends with clearCache
        // and reset on the newly configured service.
        startDataService();
        AppMethodBeat.o(28953);
    }

    protected void startDataService() {
        AppMethodBeat.i(28951);
        // The cache is cleared before reset; both calls act on the shared IMDataService instance.
        IMDataService.getInstance().clearCache();
        IMDataService.getInstance().reset();
        AppMethodBeat.o(28951);
    }

    /**
     * Returns true when a non-null filter rejects the message. Otherwise the message is handed to
     * IMMessageManager for dispatch and false is returned. Example: with a null filter, filtered
     * is false, so the message is dispatched.
     */
    public boolean filterMessage(IFilterMessage filter, IMessage message) {
        AppMethodBeat.i(28954);
        boolean filtered = filter != null && filter.shouldFilter(message);
        if (!filtered) {
            IMMessageManager.getInstance().dispatchMessage(message);
        }
        AppMethodBeat.o(28954);
        return filtered;
    }

    @Override
    public void initDatabase(final ILastContactParser parser, final IMessageExtInterceptor interceptor,
                             final ISessionConfigChangeListener listener, final IFilterMessage filter,
                             final IContactExtensionInterceptor contactInterceptor,
                             final IVirtualContact virtualContact,final DBConfig config) {
        AppMethodBeat.i(28953);
        // The listener captures these arguments and passes them to initDataService on every later
        // login.
        AccountService.getInstance().addAccountListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService accountService, LoginType loginType) {
                AppMethodBeat.i(28948);
                initDataService(parser, interceptor, listener, filter, contactInterceptor, virtualContact, config);
                AppMethodBeat.o(28948);
            }

            @Override
            public void onLogout(IAccountService accountService) {
                AppMethodBeat.i(28949);
                // Logout releases the data service; the stored parser and filter are not cleared
                // here.
                IMDataService.getInstance().release();
                AppMethodBeat.o(28949);
            }

            @Override
            public void onUpdated(IAccountService accountService) {
                AppMethodBeat.i(28949);
                //nothing
                AppMethodBeat.o(28949);
            }
        });
        // If login already happened, initialization runs immediately instead of waiting for the
        // next onLogin.
        if (AccountService.getInstance().isLogin()) {
            initDataService(parser, interceptor, listener, filter, contactInterceptor, virtualContact, config);
        }
        AppMethodBeat.o(28953);
    }
}
