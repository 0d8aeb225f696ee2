/*
 * Runs one app-wide priority queue of dialogs and tracks the one on screen in current. enqueue
 * shows a new proxy at once when none is current. When the new proxy outranks the current one,
 * enqueue dismisses the current one with requeue set; its fragment's onDetach then calls
 * showNext(true) through the listener DialogProxy installed, which puts the old proxy back and
 * polls the highest. A plain dismiss calls showNext(false), which drops the old proxy.
 */
package com.ixrovio.lego.dialog;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.app.AppLifecycleManager;

import java.util.Iterator;
import java.util.PriorityQueue;

public class DialogQueueManager {

    public static final DialogQueueManager instance;

    static {
        AppMethodBeat.i(45033);
        instance = new DialogQueueManager();
        AppMethodBeat.o(45033);
    }

    /**
     * Holds waiting proxies; the proxy on screen is polled out into current rather than left in
     * the queue.
     */
    public PriorityQueue<DialogProxy> queue;
    public DialogProxy current;

    public DialogQueueManager() {
        AppMethodBeat.i(45023);
        this.queue = new PriorityQueue<>();
        AppMethodBeat.o(45023);
    }

    public static DialogQueueManager getInstance() {
        return instance;
    }

    /**
     * 添加到队列，如果当前没有弹窗则显示下一个，否则看是否高于当前显示优先级
     */
    public void enqueue(@Nullable DialogProxy proxy) {
        if (PatchDispatcher.dispatch(new Object[]{proxy}, this, false, 12386, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(45025);
        this.queue.add(proxy);
        if (this.current == null) {
            showNext(false);
        } else if (proxy.getPriority() > this.current.getPriority()) {
            this.current.getFragment().dismissWithResult(true);
            if (this.current.getFragment().getFragmentManager() != null) {
                // Runs the queued dismiss transaction at once instead of leaving it pending.
                this.current.getFragment().getFragmentManager().executePendingTransactions();
            }
        }
        AppMethodBeat.o(45025);
    }

    /**
     * 从队列中移除第一个tag相同的弹窗
     */
    public void removeByTag(@Nullable String tag) {
        if (PatchDispatcher.dispatch(new Object[]{tag}, this, false, 12386, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(45026);
        Iterator<DialogProxy> iter = this.queue.iterator();
        while (iter.hasNext()) {
            DialogProxy proxy = iter.next();
            // Tags are matched with equals, so a null tag matches nothing. A PriorityQueue
            // iterator follows no priority order, so when several tags are equal, which one is
            // removed is not set by priority. The break ends iteration right after the queue is
            // modified, and the proxy held in current is not searched.
            if (proxy.getTag() != null && proxy.getTag().equals(tag)) {
                this.queue.remove(proxy);
                break;
            }
        }
        AppMethodBeat.o(45026);
    }

    public final FragmentManager currentFragmentManager() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12386, 3);
        if (result.isSupported) {
            return (FragmentManager) result.result;
        }
        AppMethodBeat.i(45031);
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        // Yields null when no activity is tracked, when it is destroyed or when it isn't a
        // FragmentActivity; showNext then shows nothing.
        if (activity == null || activity.isDestroyed()) {
            AppMethodBeat.o(45031);
            return null;
        } else if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            AppMethodBeat.o(45031);
            return supportFragmentManager;
        } else {
            AppMethodBeat.o(45031);
            return null;
        }
    }

    /**
     * 展示队列中优先级最高的弹窗
     *
     * @param putLastCurrentToTail 是否把当前弹窗放回队列
     * @return 新的当前弹窗
     */
    public DialogProxy showNext(boolean putLastCurrentToTail) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(putLastCurrentToTail)}, this, false, 12386, 2);
        if (result.isSupported) {
            return (DialogProxy) result.result;
        }
        AppMethodBeat.i(45029);
        if (putLastCurrentToTail && this.current != null) {
            this.queue.add(this.current);
        }
        // On an empty queue poll returns null, so current is cleared and the next enqueue shows
        // its proxy at once.
        this.current = this.queue.poll();
        // Showing is skipped when no manager exists or its state is saved, yet the polled proxy
        // still stays as current.
        if (this.currentFragmentManager() != null && this.current != null && !this.currentFragmentManager().isStateSaved()) {
            this.current.getFragment().show(this.currentFragmentManager(), this.current.getTag());
        }
        DialogProxy proxy = this.current;
        AppMethodBeat.o(45029);
        return proxy;
    }


}
