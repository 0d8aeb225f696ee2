/*
 * Keeps A/B test assignments in a cache service named ab_test. fetchAbTests loads the list through
 * AbTestApi and stores it under one key as a JSON array. getTestGroup later parses that array to
 * find the group for a single test key and reports each successful lookup to the tracker. clear
 * drops pending requests and the cached list. One instance is built lazily through the Inner
 * holder and returned by getInstance.
 */
package com.velvatra.abtestservice;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.abtestservice.constant.Const;
import com.velvatra.abtestservice.net.AbTestApi;
import com.velvatra.abtestservice.net.AbTestBean;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.storage.ICacheService;
import com.velvatra.storage.cache.CommonSPService;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ListUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class AbTestManager implements IAbTestManager {
    /**
     * Holds each fetch subscription so that clear can cancel them together.
     */
    public final CompositeDisposable disposables;
    /**
     * Both the store name and the single entry key are ab_test; the other methods read and write
     * only that key.
     */
    public ICacheService cacheService;

    public static AbTestManager getInstance() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], null, true, 16819, 0);
        if (patch.isSupported) {
            return (AbTestManager) patch.result;
        }
        AppMethodBeat.i(3374);
        AbTestManager instance = Inner.getInstance();
        AppMethodBeat.o(3374);
        return instance;
    }

    /**
     * CompositeDisposable.clear disposes pending fetches but leaves the container usable, so
     * fetchAbTests still works afterwards. Removing the entry makes getTestGroup return "" until
     * the next non-empty fetch.
     */
    public void clear() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16819, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(3387);
        disposables.clear();
        cacheService.remove("ab_test");
        AppMethodBeat.o(3387);
    }

    public String getTestGroup(String testKey) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{testKey}, this, false, 16819, 1);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        AppMethodBeat.i(3377);
        String abTestCache = cacheService.get("ab_test", "");
        if (TextUtils.isEmpty(abTestCache)) {
            AppMethodBeat.o(3377);
            return "";
        }
        // The whole cached array is parsed on every call, and the first bean whose key equals
        // testKey wins. Example: with beans for keys a and b cached, getTestGroup("b") tracks b's
        // id, key and group and returns that group, while getTestGroup("c") returns "" without
        // tracking.
        for (AbTestBean bean : new com.google.gson.Gson().fromJson(abTestCache, AbTestBean[].class)) {
            Long testId = bean.testId;
            String key = bean.testKey;
            String group = bean.testGroup;
            if (TextUtils.equals(key, testKey)) {
                // Only a matched lookup is tracked, with the test id, key and group as click
                // parameters.
                HashMap<String, String> map = new HashMap<>();
                map.put("testId", testId.toString());
                map.put("testKey", key);
                map.put("testGroup", group);
                YppTracker.trackClickWithParams(Const.elementIdKey, Const.pageIdKey, map);
                AppMethodBeat.o(3377);
                return group;
            }
        }
        AppMethodBeat.o(3377);
        return "";
    }

    public void fetchAbTests() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16819, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(3384);
        Disposable disposable = AbTestApi.loadAbTests()
                .subscribeWith(new ResultSubscriber<List<AbTestBean>>() {
                    @Override
                    public void onSuccess(List<AbTestBean> bean) {
                        if (PatchDispatcher.dispatch(new Object[]{bean}, this, false, 16817, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(3363);
                        super.onSuccess(bean);
                        // An empty result leaves the previous cache in place, so a blank response
                        // does not wipe earlier assignments.
                        if (!ListUtils.isEmpty(bean)) {
                            String beanString = new Gson().toJson(bean);
                            AbTestManager.getCacheService(AbTestManager.this).put("ab_test", beanString);
                        }
                        AppMethodBeat.o(3363);
                    }
                });
        // Added to disposables so that clear can cancel the request before onSuccess writes the
        // cache.
        disposables.add(disposable);
        AppMethodBeat.o(3384);
    }

    private AbTestManager() {
        AppMethodBeat.i(3372);
        disposables = new CompositeDisposable();
        cacheService = new CommonSPService("ab_test");
        AppMethodBeat.o(3372);
    }

    /**
     * The holder's static block runs on the first access to Inner, so the manager and its cache
     * service are created at the first getInstance call. JVM class initialization runs that block
     * once, even with concurrent callers.
     */
    public static class Inner {
        public static AbTestManager instance;

        static {
            AppMethodBeat.i(3369);
            instance = new AbTestManager();
            AppMethodBeat.o(3369);
        }

        public static AbTestManager getInstance() {
            return instance;
        }
    }

    /**
     * Static accessor used by the fetch callback to reach the given manager's cache service.
     */
    public static ICacheService getCacheService(AbTestManager abTestManager) {
        return abTestManager.cacheService;
    }
}
