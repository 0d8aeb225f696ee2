/*
 * Sends calls from patchable methods to installed patches. A static map from class index to
 * redirect is filled by addPatch and trimmed by removePatch, and dispatch reads it on each call.
 */
package com.velvatra.avenger.base;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 热修复分发: 每个可修复的方法先调用 dispatch, 只有已安装补丁接管的类编号/方法编号才返回 isSupported
 */
public class PatchDispatcher {

    private static final PatchResult NOT_SUPPORTED = new PatchResult(false, null);

    /**
     * The concurrent map lets lookups run alongside additions and removals without an explicit
     * lock.
     */
    private static final Map<Integer, HotfixQuickRedirect> patches = new ConcurrentHashMap<>();

    public static PatchResult dispatch(Object[] args, Object current, boolean isStatic, int classIndex, int methodIndex) {
        // Returns at once while no patch is installed, so unpatched calls skip the lookup.
        if (patches.isEmpty()) {
            return NOT_SUPPORTED;
        }
        HotfixQuickRedirect redirect = patches.get(classIndex);
        if (redirect == null || !redirect.isSupported(methodIndex, args, current, isStatic)) {
            return NOT_SUPPORTED;
        }
        // Wraps the result even when it is null, so callers test isSupported, not result.
        return new PatchResult(true, redirect.dispatch(methodIndex, args, current, isStatic));
    }

    public static void addPatch(Map<Integer, HotfixQuickRedirect> clazzMap) {
        // A class index that is already present gets the new redirect.
        patches.putAll(clazzMap);
    }

    public static void removePatch(Set<Integer> classIndexSet) {
        if (classIndexSet == null) {
            return;
        }
        for (Integer index : classIndexSet) {
            patches.remove(index);
        }
    }
}
