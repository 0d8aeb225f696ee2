/*
 * Looks up a locally stored draft for the signed-in account and a given uid. If one exists, it
 * opens the publish screen that matches the draft's type and passes the draft along. It also holds
 * a process-wide set of success callbacks, which notifyPublishSuccess fires in turn. This class
 * has no method that adds to the set, so registration goes through the public field itself.
 */
package com.ixrovio.basemoments.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.database.DatabaseHelper;
import com.mivomex.common.database.LocalFunInfo;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PublishDynamicManager {
    /**
     * A HashSet holds one callback object at most once and gives no defined firing order. It does
     * no locking of its own.
     */
    public static final Set<IPublishSuccessCallBack> callbacks;

    static {
        AppMethodBeat.i(15290);
        callbacks = new HashSet<>();
        AppMethodBeat.o(15290);
    }

    /**
     * A funTopicId of -1 keeps the topic stored in the draft, and any other value overwrites it
     * before navigation. The listener hears onCheckFinished only when no draft comes back or the
     * query fails. When a draft is found, navigation happens instead and the listener is not
     * called.
     */
    public static void checkLocalFun(CheckLocalFunListener listener, String uid, long funTopicId) {
        if (PatchDispatcher.dispatch(new Object[]{listener, uid, new Long(funTopicId)}, null, true, 10085, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15287);
        // The draft is looked up by the current account's user id together with the passed uid,
        // not by the uid alone.
        new DatabaseHelper().queryLocalFun(AccountService.getInstance().getUserId(), uid).subscribe(new MaybeObserver<LocalFunInfo>() {
            public void onSubscribe(Disposable d) {
            }

            public void onSuccess(LocalFunInfo localFunInfo) {
                if (PatchDispatcher.dispatch(new Object[]{localFunInfo}, this, false, 10084, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(15269);
                // A null draft counts as having nothing to resume, so the caller is told the check
                // is over.
                if (localFunInfo == null) {
                    listener.onCheckFinished();
                    AppMethodBeat.o(15269);
                    return;
                }
                if (funTopicId != -1) {
                    localFunInfo.funTopicId = funTopicId;
                }
                // Only these three funType strings lead to a screen. A draft of any other type
                // matches no case, so neither navigation nor the listener runs.
                switch (localFunInfo.funType) {
                    case "funTypeImage":
                        // Each route gets the whole draft under the key "localFun", including any
                        // overwritten funTopicId.
                        ARouter.getInstance().build("/moments/publishImage").withObject("localFun", localFunInfo).navigation();
                        break;
                    case "funTypeVideo":
                        ARouter.getInstance().build("/moments/publishVideo").withObject("localFun", localFunInfo).navigation();
                        break;
                    case "funTypeVoice":
                        ARouter.getInstance().build("/moments/publishVoice").withObject("localFun", localFunInfo).navigation();
                        break;
                }
                AppMethodBeat.o(15269);
            }

            // A failed query is reported the same way as no draft, so the caller goes on as if
            // nothing were stored.
            public void onError(Throwable e) {
                if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 10084, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(15272);
                listener.onCheckFinished();
                AppMethodBeat.o(15272);
            }

            // An empty Maybe ends here rather than in onSuccess, which is the usual no-row case,
            // and it also ends the check.
            public void onComplete() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10084, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(15274);
                listener.onCheckFinished();
                AppMethodBeat.o(15274);
            }
        });
        AppMethodBeat.o(15287);
    }

    public static void notifyPublishSuccess() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 10085, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15283);
        // An empty set returns at once. Otherwise every registered callback is called once, on the
        // caller's thread, in the set's iteration order.
        if (callbacks.size() == 0) {
            AppMethodBeat.o(15283);
            return;
        }
        Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            PublishDynamicManager.IPublishSuccessCallBack callBack = (PublishDynamicManager.IPublishSuccessCallBack) iterator.next();
            callBack.onPublishSuccess();
        }
        AppMethodBeat.o(15283);
    }

    /**
     * Called when a draft check ends without opening a publish screen.
     */
    public interface CheckLocalFunListener {
        void onCheckFinished();
    }

    public interface IPublishSuccessCallBack {
        void onPublishSuccess();
    }
}
