/*
 * Pairs a queued dialog fragment with a priority and a tag so a PriorityQueue can order it,
 * highest priority first. The constructor installs a dismiss listener on the fragment. Each time
 * that fragment detaches, the shared DialogQueueManager moves on to its next dialog, putting this
 * one back first when the dismissal asked for a requeue.
 */
package com.ixrovio.lego.dialog;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class DialogProxy implements Comparable {

    public BaseQueueDialogFragment fragment;
    public int priority;
    public String tag;

    public DialogProxy(@Nullable BaseQueueDialogFragment fragment, int priority, @Nullable String tag) {
        AppMethodBeat.i(45005);
        this.fragment = fragment;
        this.priority = priority;
        this.tag = tag;
        setupDismissListener();
        AppMethodBeat.o(45005);
    }

    public int comparePriority(DialogProxy other) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{other}, this, false, 12385, 1);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(45015);
        if (other == null) {
            AppMethodBeat.o(45015);
            return -1;
        }
        // 优先级高的排在队列前面
        int compare = Integer.compare(other.priority, priority);
        AppMethodBeat.o(45015);
        return compare;
    }

    public BaseQueueDialogFragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int compareTo(Object other) {
        AppMethodBeat.i(45017);
        // The cast is unchecked, so comparing against any other type throws ClassCastException.
        int comparePriority = comparePriority((DialogProxy) other);
        AppMethodBeat.o(45017);
        return comparePriority;
    }

    public int getPriority() {
        return priority;
    }

    public final void setupDismissListener() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12385, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(45008);
        fragment.setDismissListener(new BaseQueueDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(boolean isReQueue) {
                if (PatchDispatcher.dispatch(new Object[]{new Boolean(isReQueue)}, this, false, 12384, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(45000);
                DialogQueueManager.getInstance().showNext(isReQueue);
                AppMethodBeat.o(45000);
            }
        });
        AppMethodBeat.o(45008);
    }

}
