/*
 * Groups sizes by aspect ratio, keeping each ratio's sizes in a sorted set. addSize files a size
 * under the first existing ratio that matches it, or else creates a new ratio entry; the other
 * methods read or prune the shared ratioSizes map. Each public method first asks PatchDispatcher
 * and, when the call is marked supported, returns its result and skips the body.
 */
package com.velvatra.android.record;

import androidx.collection.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Holds all the {@link Size}s with their corresponding {@link AspectRatio}.
 */
public class SizeMap {

    /**
     * Keys are ratios and values are sets ordered by Size's natural order; the field is public, so
     * callers can also change it directly.
     */
    public final ArrayMap<AspectRatio, SortedSet<Size>> ratioSizes;

    public SizeMap() {
        AppMethodBeat.i(20150);
        ratioSizes = new ArrayMap<>();
        AppMethodBeat.o(20150);
    }

    /**
     * 把Size添加到与之匹配的比例下，已存在时返回false
     */
    public boolean addSize(Size size) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{size}, this, false, 18902, 0);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(20153);
        // The loop stops at the first matching key, so a size that matches two ratios only ever
        // goes to the earlier one in iteration order.
        for (AspectRatio aspectRatio : ratioSizes.keySet()) {
            if (aspectRatio.matches(size)) {
                SortedSet<Size> sizes = ratioSizes.get(aspectRatio);
                if (sizes.contains(size)) {
                    AppMethodBeat.o(20153);
                    return false;
                } else {
                    sizes.add(size);
                    AppMethodBeat.o(20153);
                    return true;
                }
            }
        }

        // When no ratio matched, a one-element set is stored under a ratio built from this size's
        // width and height.
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        ratioSizes.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        AppMethodBeat.o(20153);
        return true;
    }

    public void clear() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18902, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(20160);
        ratioSizes.clear();
        AppMethodBeat.o(20160);
    }

    public Set<AspectRatio> getRatios() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 18902, 2);
        if (proxy.isSupported) {
            return (Set) proxy.result;
        }
        AppMethodBeat.i(20156);
        // ArrayMap's key set is a live view, not a copy, so later removeRatio or clear calls show
        // through it.
        Set<AspectRatio> keySet = ratioSizes.keySet();
        AppMethodBeat.o(20156);
        return keySet;
    }

    public void removeRatio(AspectRatio aspectRatio) {
        if (PatchDispatcher.dispatch(new Object[]{aspectRatio}, this, false, 18902, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20155);
        ratioSizes.remove(aspectRatio);
        AppMethodBeat.o(20155);
    }

    public SortedSet<Size> getSizes(AspectRatio aspectRatio) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{aspectRatio}, this, false, 18902, 3);
        if (proxy.isSupported) {
            return (SortedSet) proxy.result;
        }
        AppMethodBeat.i(20158);
        // Null when the ratio has no entry.
        SortedSet<Size> sortedSet = ratioSizes.get(aspectRatio);
        AppMethodBeat.o(20158);
        return sortedSet;
    }
}
