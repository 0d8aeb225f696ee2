/*
 * Collects custom token scenes as scene names mapped to expire times, creating the map on the
 * first valid append and handing out copies of it. Two public int settings sit beside it, both
 * starting at 0.
 */
package com.velvatra.imservice.sdk;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.HashMap;

public class NosTokenSceneConfig implements Serializable {
    public static final int NEVER_EXPIRE = 0;
    /**
     * Stays null until appendCustomScene first stores a scene, and getSelfTokenScene returns null
     * while it is.
     */
    private HashMap<String, Integer> mSelfTokenScene;
    public int nimDefaultProfileIcon = 0;
    public int nimDefaultIm = 0;

    public void appendCustomScene(String scene, int expireTime) {
        if (PatchDispatcher.dispatch(new Object[]{scene, new Integer(expireTime)}, this, false, 17933, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(44300);
        // Negative times are dropped without creating the map, while 0 (NEVER_EXPIRE) is accepted;
        // a repeated scene name overwrites its earlier time.
        if (expireTime < 0) {
            AppMethodBeat.o(44300);
            return;
        }
        if (this.mSelfTokenScene == null) {
            this.mSelfTokenScene = new HashMap<>();
        }
        this.mSelfTokenScene.put(scene, Integer.valueOf(expireTime));
        AppMethodBeat.o(44300);
    }

    public HashMap<String, Integer> getSelfTokenScene() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17933, 1);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        AppMethodBeat.i(44301);
        if (this.mSelfTokenScene == null) {
            AppMethodBeat.o(44301);
            return null;
        }
        // A new map sized to the current one is filled with its entries, so changes callers make
        // to the result don't reach the stored scenes.
        HashMap<String, Integer> hashMap = new HashMap<>(this.mSelfTokenScene.size());
        hashMap.putAll(this.mSelfTokenScene);
        AppMethodBeat.o(44301);
        return hashMap;
    }
}
