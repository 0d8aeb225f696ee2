/*
 * Turns session info changes into user info updates for registered observers.
 * sessionChangeListener receives session callbacks, and only onSessionInfoChanged acts: it
 * converts the session's contact user into an IMUserInfo and passes it, in a one-element list, to
 * each observer in the shared observers queue. The single instance lives in the holder class
 * Inner.
 */
package com.velvatra.nimlib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener;
import com.velvatra.imservice.base.IIMUserInfoManager;
import com.velvatra.imservice.model.ContactUser;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IMUserInfoManager implements IIMUserInfoManager {


    /**
     * A concurrent queue lets observers be added or removed while onSessionInfoChanged iterates
     * it, without a ConcurrentModificationException.
     */
    public ConcurrentLinkedQueue<IMObserver<List<IMUserInfo>>> observers = new ConcurrentLinkedQueue<>();


    /**
     * Every callback except onSessionInfoChanged has an empty body, so loads, additions, deletions
     * and status changes notify nobody.
     */
    public HISessionChangeListener sessionChangeListener = new HISessionChangeListener() {
        @Override
        public void onSessionsLoaded(@NonNull RecentContact recentContact) {

        }

        @Override
        public void onSessionsQueried(boolean isDefaultCloudPolicy, @Nullable List<? extends RecentContact> sessions, @Nullable String filter) {

        }

        @Override
        public void onSessionAdded(@NonNull RecentContact session) {

        }

        @Override
        public void onSessionUpdated(@NonNull RecentContact session) {

        }

        @Override
        public void onSessionMsgStatusChanged(@NonNull String account, @NonNull String sessionId, int status) {

        }

        @Override
        public void onSessionRefreshed(@NonNull RecentContact session) {

        }

        @Override
        public void onSessionDeleted(@NonNull String account) {

        }

        @Override
        public void onSessionsRemoved(@NonNull String... accounts) {

        }

        @Override
        public void onSessionInfoChanged(@NonNull RecentContact session) {
            // When the dispatcher reports the call as supported, the listener returns without
            // notifying observers.
            if (PatchDispatcher.dispatch(new Object[]{session}, this, false, 14798, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(42241);
            // The user is converted again for each observer, so every observer receives its own
            // IMUserInfo and list; with no observers nothing is converted.
            for (IMObserver<List<IMUserInfo>> observer : observers) {
                IMUserInfo imUserInfo = convertToUserInfo(session.getUser());
                // A session without a contact user converts to null, and then no observer is
                // called.
                if (imUserInfo != null) {
                    List<IMUserInfo> users = new ArrayList<>();
                    users.add(imUserInfo);
                    observer.onEvent(users);
                }
            }
            AppMethodBeat.o(42241);
        }



        /*
          转成IMUserInfo
         */
        public final IMUserInfo convertToUserInfo(ContactUser contactUser) {
            PatchResult patch = PatchDispatcher.dispatch(new Object[]{contactUser}, this, false, 14798, 1);
            if (patch.isSupported) {
                return (IMUserInfo) patch.result;
            } else {
                AppMethodBeat.i(42242);
                if (contactUser == null) {
                    AppMethodBeat.o(42242);
                    return null;
                }

                // Copies the account id, nickname, avatar and ext fields one to one into a new
                // IMUserInfo.
                IMUserInfo userInfo = new IMUserInfo();
                userInfo.setAccount(contactUser.accId);
                userInfo.setName(contactUser.nickname);
                userInfo.setAvatar(contactUser.avatar);
                userInfo.setExtension(contactUser.ext);

                AppMethodBeat.o(42242);
                return userInfo;
            }
        }
    };


    /**
     * Private, so the only instance is the one Inner creates.
     */
    private IMUserInfoManager() {
        AppMethodBeat.i(42254);
        AppMethodBeat.o(42254);
    }

    public static class Inner {
        /**
         * Created when Inner is first used; JVM class initialization makes that creation happen
         * once.
         */
        public static final IMUserInfoManager instance;

        static {
            AppMethodBeat.i(42250);
            instance = new IMUserInfoManager();
            AppMethodBeat.o(42250);
        }
    }
}
