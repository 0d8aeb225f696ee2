/*
 * Tracks which uids the current user follows in one static set, and posts a FollowResultEvent
 * through LiveHelper whenever a uid is added or removed. getInstance builds a new object on each
 * call, but all instances read and write the same set, so the state is shared process-wide.
 * LiveUserManager empties the set on logout.
 */
package com.ixrovio.baselive.user;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;
import java.util.Set;

public class UserRelationManager {
    // uids followed by the current user, shared by all instances
    public static Set<String> followedUids;

    static {
        AppMethodBeat.i(23324);
        followedUids = new HashSet<>();
        AppMethodBeat.o(23324);
    }

    /**
     * No caching: every call allocates a new object, since instances carry no state of their own.
     */
    public static UserRelationManager getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 12573, 0);
        if (result.isSupported) {
            return (UserRelationManager) result.result;
        }
        AppMethodBeat.i(23311);
        UserRelationManager userRelationManager = new UserRelationManager();
        AppMethodBeat.o(23311);
        return userRelationManager;
    }

    /**
     * The second argument is ignored; this behaves exactly as addFollow.
     */
    @Deprecated
    public void addFollowLegacy(String followUid, String uid) {
        AppMethodBeat.i(23314);
        addFollow(followUid);
        AppMethodBeat.o(23314);
    }

    public void addFollow(String followUid) {
        if (PatchDispatcher.dispatch(new Object[]{followUid}, this, false, 12573, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(23316);
        // HashSet ignores duplicates, yet the event is posted every time, even when the uid was
        // already followed.
        followedUids.add(followUid);
        LiveHelper.INSTANCE.postEvent(new LiveEvent.FollowResultEvent(followUid, true));
        AppMethodBeat.o(23316);
    }

    @Deprecated
    public void removeFollowLegacy(String followUid, String uid) {
        AppMethodBeat.i(23317);
        removeFollow(followUid);
        AppMethodBeat.o(23317);
    }

    public void removeFollow(String followUid) {
        if (PatchDispatcher.dispatch(new Object[]{followUid}, this, false, 12573, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(23319);
        // Removing an absent uid leaves the set unchanged but still posts a false result event.
        followedUids.remove(followUid);
        LiveHelper.INSTANCE.postEvent(new LiveEvent.FollowResultEvent(followUid, false));
        AppMethodBeat.o(23319);
    }

    public boolean isFollowed(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, this, false, 12573, 3);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(23322);
        // A null or empty uid always reports false, even if such a value was added to the set.
        boolean isFollow = !TextUtils.isEmpty(uid) && followedUids.contains(uid);
        AppMethodBeat.o(23322);
        return isFollow;
    }

    public void clearFollows() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12573, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(23323);
        // Posts no events, unlike removeFollow, so listeners are not told which uids were dropped.
        followedUids.clear();
        AppMethodBeat.o(23323);
    }
}
