/*
 * ARouter-registered implementation of IAccountInfoService. It keeps the current AccountInfo in
 * AccountNobleManager and pushes each new value to registered listeners. requestAccountInfo
 * fetches from UserApi when the user is logged in, and a non-null response flows into
 * updateAccountInfo, which stores it and then notifies. notifyAccountInfoChanged reruns the same
 * notify path on the cached value. Listeners live in a CopyOnWriteArraySet, so adding or removing
 * one during a notification does not disturb the loop already in progress.
 */
package com.ixrovio.userinfo.provider;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.api.UserApi;
import com.ixrovio.userinfo.bean.AccountInfo;
import com.ixrovio.userinfo.bean.AccountNobleManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.Nullable;

/**
 * 用户信息服务提供者，ARouter路由为 /xyzAccount/service
 */
@Route(path = "/xyzAccount/service")
public class XYZAccountInfoService implements IAccountInfoService {

    /** 用户信息变化监听的listener */
    public final CopyOnWriteArraySet<IAccountServiceListener> listeners;

    /**
     * The listener set is created here, so add and remove calls work only on a constructed
     * instance.
     */
    public XYZAccountInfoService(){
        AppMethodBeat.i(12865);
        listeners = new CopyOnWriteArraySet<>();
        AppMethodBeat.o(12865);
    }

    @Override
    public void addListener(IAccountServiceListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 13692, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12870);
        // Set semantics make a second add of the same listener a no-op, so each listener is
        // notified once per change.
        listeners.add(listener);
        AppMethodBeat.o(12870);
    }

    @Override
    public void removeListener(IAccountServiceListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 13692, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(12871);
        listeners.remove(listener);
        AppMethodBeat.o(12871);
    }

    /**
     * Required by IProvider. Nothing is set up here because the only state is created in the
     * constructor.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public AccountInfo getAccountInfo() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 13692, 0);
        if (patchResult.isSupported) {
            return (AccountInfo) patchResult.result;
        }
        AppMethodBeat.i(12867);
        AccountInfo result = AccountNobleManager.instance.getAccountInfo();
        AppMethodBeat.o(12867);
        return result;
    }

    /**
     * 更新用户信息内容
     *
     * @param accountInfo 用户信息
     */
    public void updateAccountInfo(AccountInfo accountInfo) {
        if (PatchDispatcher.dispatch(new Object[]{accountInfo}, this, false, 13692, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12869);
        // A null value is ignored entirely: the cache keeps its previous value and no listener is
        // called.
        if (accountInfo == null) {
            AppMethodBeat.o(12869);
            return;
        }
        AccountNobleManager.instance.setAccountInfo(accountInfo);
        // The try wraps the whole loop, so an exception from one listener stops delivery to the
        // listeners after it. The error is only printed.
        try {
            for (IAccountServiceListener listener : listeners) {
                if (listener != null) {
                    listener.onAccountInfoChanged(accountInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(12869);
    }

    @Override
    public void notifyAccountInfoChanged(int type) {
        // The type argument is not used, so every change type triggers the same full notification
        // with the cached AccountInfo. If the cache is null, nothing is sent.
        updateAccountInfo(getAccountInfo());
    }

    @SuppressLint("CheckResult")
    @Override
    public Disposable requestAccountInfo(int userId) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(userId)}, this, false, 13692, 4);
        if (patchResult.isSupported) {
            return (Disposable) patchResult.result;
        }
        AppMethodBeat.i(12873);
        // When not logged in, no request is made. An already-completed Disposable is returned
        // instead, so callers still get a non-null result they can hold or dispose.
        if (AccountService.getInstance().isLoggedIn()) {
            final Disposable result = UserApi.INSTANCE.fetchAccountInfo(userId)
                    .subscribeWith(new XxqResultSubscriber<AccountInfo>() {
                        @Override
                        public void onSuccesses(@Nullable AccountInfo accountInfo) {
                            AppMethodBeat.i(12863);
                            handleAccountInfo(accountInfo);
                            AppMethodBeat.o(12863);
                        }

                        private void handleAccountInfo(@Nullable AccountInfo accountInfo) {
                            if (PatchDispatcher.dispatch(new Object[]{accountInfo}, this, false, 13691, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(12862);
                            // The superclass onSuccesses runs before the null check, so its
                            // handling applies even to an empty response.
                            super.onSuccesses(accountInfo);
                            if (accountInfo == null) {
                                AppMethodBeat.o(12862);
                                return;
                            }
                            // Goes through updateAccountInfo, so a fetched value both replaces the
                            // cache and reaches every listener.
                            updateAccountInfo(accountInfo);
                            AppMethodBeat.o(12862);
                        }
                    });
            AppMethodBeat.o(12873);
            return result;
        } else {
            final Disposable result = Observable.just("").subscribe();
            AppMethodBeat.o(12873);
            return result;
        }
    }

}
