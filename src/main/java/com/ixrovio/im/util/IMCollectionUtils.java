/*
 * Helpers that read SparseArray values by index, which is ascending key order. Both return null
 * for null input and otherwise build a new container holding the same value references.
 */
package com.ixrovio.im.util;

import android.util.SparseArray;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class IMCollectionUtils {

    /**
     * 将SparseArray转换成ArrayList
     */
    public static <C> ArrayList<C> toArrayList(SparseArray<C> sparseArray) {
        AppMethodBeat.i(16856);
        if (sparseArray == null) {
            AppMethodBeat.o(16856);
            return null;
        }
        // Presized to the entry count, since exactly one element is added per entry.
        ArrayList<C> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        AppMethodBeat.o(16856);
        return arrayList;
    }

    /**
     * 复制SparseArray的值，键按顺序从0重新编号
     */
    public static <C> SparseArray<C> copySparseArray(SparseArray<C> sparseArray) {
        AppMethodBeat.i(16857);
        if (sparseArray == null) {
            AppMethodBeat.o(16857);
            return null;
        }
        SparseArray<C> newSparseArray = new SparseArray<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            // Original keys are dropped: keys {3, 10} holding a and b become {0: a, 1: b}; the
            // values themselves are shared, not cloned.
            newSparseArray.put(i, sparseArray.valueAt(i));
        }
        AppMethodBeat.o(16857);
        return newSparseArray;
    }
}
