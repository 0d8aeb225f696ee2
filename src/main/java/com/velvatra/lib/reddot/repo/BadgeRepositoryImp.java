/*
 * Keeps badges in two sets, remote ones from the server and local ones saved by the app. Each set
 * has an in-memory ConcurrentHashMap in front of its own SharedPreferences cache. Reads check the
 * map first, and on a miss they load from the cache and keep the result in the map. Writes go to
 * both the map and the cache. Fetching calls the badge list API and stores each non-empty response
 * before subscribers see it. Both caches are scoped by the app version given to the constructor,
 * so badges saved under another version are not read.
 */
package com.velvatra.lib.reddot.repo;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lib.reddot.repo.cache.BadgeSpCache;
import com.velvatra.lib.reddot.repo.cache.IBadgeCache;
import com.velvatra.lib.reddot.repo.net.BadgeApi;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BadgeRepositoryImp implements IRedDotRepository {
    /**
     * 远程角标信息
     */
    public Map<String, Badge> remoteBadges = new ConcurrentHashMap();
    /**
     * 本地自定义角标
     */
    public Map<String, Badge> localBadges = new ConcurrentHashMap();

    public IBadgeCache remoteCache;
    public IBadgeCache localCache;

    /**
     * The two suffixes keep remote and local badges in separate preference files under the same
     * version scope.
     */
    public BadgeRepositoryImp(Context context, String appVersion) {
        AppMethodBeat.i(21841);
        this.remoteCache = new BadgeSpCache(context, appVersion, "_remote");
        this.localCache = new BadgeSpCache(context, appVersion, "_local");
        AppMethodBeat.o(21841);
    }

    @Override
    public Badge getRemoteBadge(String tagId) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{tagId}, this, false, 16720, 3);
        if(patchResult.isSupported) {
            return (Badge)patchResult.result;
        }
        else {
            AppMethodBeat.i(21848);
            if(TextUtils.isEmpty(tagId)) {
                AppMethodBeat.o(21848);
                return null;
            }
            else {
                // On a miss, the badge loaded from the cache is stored under its own tagId field,
                // not under the requested key.
                Badge badge = this.remoteBadges.get(tagId);
                if(badge == null) {
                    badge = this.remoteCache.load(tagId);
                    if(badge != null) {
                        this.remoteBadges.put(badge.tagId, badge);
                    }
                }
                AppMethodBeat.o(21848);
                return badge;
            }
        }
    }

    @Override
    public Badge getLocalBadge(String tagId) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{tagId}, this, false, 16720, 4);
        if(patchResult.isSupported) {
            return (Badge)patchResult.result;
        }
        else {
            AppMethodBeat.i(21850);
            if(TextUtils.isEmpty(tagId)) {
                AppMethodBeat.o(21850);
                return null;
            }
            else {
                // Same read-through path as getRemoteBadge, against the local map and local cache.
                Badge badge = (Badge)this.localBadges.get(tagId);
                if(badge == null) {
                    badge = this.localCache.load(tagId);
                    if(badge != null) {
                        this.localBadges.put(badge.tagId, badge);
                    }
                }
                AppMethodBeat.o(21850);
                return badge;
            }
        }
    }

    @Override
    public Flowable<ResponseResult<List<Badge>>> fetchRemoteBadges(String pageTag) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{pageTag}, this, false, 16720, 5);
        if(patchResult.isSupported) {
            return (Flowable)patchResult.result;
        }
        else {
            AppMethodBeat.i(21851);
            // Saving runs in doOnNext ahead of the scheduler transformer, so each response is
            // stored before it reaches subscribers. Nothing is fetched or saved until the Flowable
            // is subscribed.
            Flowable flowable = BadgeApi.getBadgeList(pageTag).doOnNext((result) -> {
                this.handleResponse(result);
            }).compose(RxSchedulers.ioToMain());
            AppMethodBeat.o(21851);
            return flowable;
        }
    }

    private void handleResponse(ResponseResult<List<Badge>> result) throws Exception {
        if(PatchDispatcher.dispatch(new Object[]{result}, this, false, 16720, 6).isSupported) {
            return;
        }
        else {
            AppMethodBeat.i(21852);
            // A null result, null data or an empty list stores nothing and leaves earlier badges
            // in place. Entries are only added or replaced here, never removed.
            if(result != null && result.getData() != null && !((List)result.getData()).isEmpty()) {
                this.saveRemoteBadges((List)result.getData());
            }

            AppMethodBeat.o(21852);
        }
    }

    @Override
    public void saveLocalBadge(Badge badge) {
        if(PatchDispatcher.dispatch(new Object[]{badge}, this, false, 16720, 0).isSupported) {
            return;
        }
        else {
            AppMethodBeat.i(21842);
            // Badges with a null or empty tagId are ignored, since the tagId is both the map key
            // and the preference key.
            if(badge != null && !TextUtils.isEmpty(badge.tagId)) {
                this.localBadges.put(badge.tagId, badge);
                this.localCache.save(badge);
                AppMethodBeat.o(21842);
            }
            else {
                AppMethodBeat.o(21842);
            }
        }
    }

    /**
     * Each badge replaces any earlier one with the same tagId, in memory and in the cache. A null
     * list does nothing.
     */
    public void saveRemoteBadges(List<Badge> remoteBadgeList) {
        if(PatchDispatcher.dispatch(new Object[]{remoteBadgeList}, this, false, 16720, 2).isSupported) {
            return;
        }
        else {
            AppMethodBeat.i(21846);
            if(remoteBadgeList == null) {
                AppMethodBeat.o(21846);
            }
            else {
                Iterator iterator = remoteBadgeList.iterator();

                while(iterator.hasNext()) {
                    Badge badge = (Badge)iterator.next();
                    // A badge without a tagId is logged and skipped, and the rest of the list is
                    // still saved.
                    if(!TextUtils.isEmpty(badge.tagId)) {
                        this.remoteBadges.put(badge.tagId, badge);
                        this.remoteCache.save(badge);
                    }
                    else {
                        LogUtil.e("BadgeRepositoryImp", "save remote error: tag Id is null, " + badge);
                    }
                }

                AppMethodBeat.o(21846);
            }
        }
    }
}
