/*
 * Stores badges as JSON strings in one SharedPreferences file, keyed by tagId. The file is opened
 * lazily on first use, named from the scope and suffix given to the constructor. That single
 * instance is then reused by every save and load.
 */
package com.velvatra.lib.reddot.repo.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.util.JsonUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lib.reddot.repo.Badge;

public class BadgeSpCache implements IBadgeCache {
    public SharedPreferences prefs;
    public String keySuffix;
    public String keyScope;
    public Context context;

    @Override
    public void save(Badge badge) {
        if(PatchDispatcher.dispatch(new Object[]{badge}, this, false, 16721, 1).isSupported) {
            return;
        }
        else {
            AppMethodBeat.i(21855);
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            // Saving the same tagId again overwrites the previous JSON.
            this.getPreferences().edit().putString(badge.tagId, JsonUtil.toJson(badge)).apply();
            AppMethodBeat.o(21855);
        }
    }

    @Override
    public Badge load(String tagId) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{tagId}, this, false, 16721, 2);
        if(patchResult.isSupported) {
            return (Badge)patchResult.result;
        }
        else {
            AppMethodBeat.i(21856);
            // A missing key returns the empty default, which maps to null here rather than to a
            // parsed badge.
            String ds = this.getPreferences().getString(tagId, "");
            if(TextUtils.isEmpty(ds)) {
                AppMethodBeat.o(21856);
                return null;
            }
            else {
                Badge badge = (Badge)JsonUtil.fromJson(ds, Badge.class);
                AppMethodBeat.o(21856);
                return badge;
            }
        }
    }

    /**
     * Every read and write goes through here, so the file is opened only once per instance.
     */
    public final SharedPreferences getPreferences() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16721, 0);
        if(patchResult.isSupported) {
            return (SharedPreferences)patchResult.result;
        }
        else {
            AppMethodBeat.i(21854);
            if(this.prefs == null) {
                // Opened on first use and reused after that. For example, scope "1.0" with suffix
                // "_remote" opens "RedDotPref_1.0_remote".
                this.prefs = this.context.getSharedPreferences("RedDotPref_" + this.keyScope + this.keySuffix, Context.MODE_PRIVATE);
            }

            SharedPreferences preferences = this.prefs;
            AppMethodBeat.o(21854);
            return preferences;
        }
    }

    /**
     * Stores the arguments only; no file is opened until the first save or load.
     */
    public BadgeSpCache(Context context, String keyScope, String keySuffix) {
        this.context = context;
        this.keyScope = keyScope;
        this.keySuffix = keySuffix;
    }
}
