/*
 * Exposes the NIM SDK robot service through the app's IRobotManager interface as a lazily created
 * singleton, converting every SDK robot model into the app's own model with ConvertUtils. The
 * lookup methods call RobotService synchronously and convert the result. pullAllRobots2 bridges
 * the SDK's asynchronous future into an app InvocationFutureImpl. Observer registration wraps each
 * app observer in an SDK observer and keeps the pair in observerMap, so a later unregister can
 * hand the SDK the same wrapper instance it was given.
 */
package com.velvatra.nimlib;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.robot.RobotServiceObserve;
import com.velvatra.imservice.base.IRobotManager;
import com.velvatra.imservice.model.NimRobotInfo;
import com.velvatra.imservice.model.RobotChangedNotify;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.InvocationFuture;
import com.velvatra.nimlib.common.InvocationFutureImpl;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IMRobotManager implements IRobotManager {

    // app observer -> the NIM observer registered on its behalf
    private ConcurrentHashMap<IMObserver<RobotChangedNotify>, Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify>> observerMap;

    /**
     * Private, so the only instance is the one the Inner holder creates.
     */
    private IMRobotManager() {
        observerMap = new ConcurrentHashMap<>();
    }

    /**
     * Holder idiom: Inner is initialized on the first getInstance call, and JVM class
     * initialization guarantees exactly one instance even when threads race.
     */
    private static class Inner {
        private static final IMRobotManager instance = new IMRobotManager();
    }

    public static IMRobotManager getInstance() {
        return Inner.instance;
    }

    @Override
    public List<NimRobotInfo> getAllRobots2() {
        List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> allRobots = NIMClient.getService(RobotService.class).getAllRobots();
        return ConvertUtils.convertRobotInfoList(allRobots);
    }

    @Override
    public NimRobotInfo getRobotInfo2(String s) {
        com.netease.nimlib.sdk.robot.model.NimRobotInfo robotInfo = NIMClient.getService(RobotService.class).getRobotInfo(s);
        return ConvertUtils.convertRobotInfo(robotInfo);
    }

    @Override
    public List<NimRobotInfo> getRobotInfoList2(List<String> list) {
        List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> robotInfoList = NIMClient.getService(RobotService.class).getRobotInfoList(list);
        return ConvertUtils.convertRobotInfoList(robotInfoList);
    }

    @Override
    public boolean isRobot2(String s) {
        return NIMClient.getService(RobotService.class).isRobot(s);
    }

    @Override
    public InvocationFuture<List<NimRobotInfo>> pullAllRobots2() {
        // Returned to the caller at once; it completes only when the SDK invokes the callback
        // below.
        final InvocationFutureImpl<List<NimRobotInfo>> future = new InvocationFutureImpl<>();
        com.netease.nimlib.sdk.InvocationFuture<List<com.netease.nimlib.sdk.robot.model.NimRobotInfo>> nimFuture =
                NIMClient.getService(RobotService.class).pullAllRobots();
        // Each SDK outcome is forwarded one-to-one. Only success transforms its payload,
        // converting the list before it is delivered; failure codes and exceptions pass through
        // unchanged.
        nimFuture.setCallback(new RequestCallback<List<com.netease.nimlib.sdk.robot.model.NimRobotInfo>>() {
            @Override
            public void onSuccess(List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> robotInfos) {
                future.onSuccess(ConvertUtils.convertRobotInfoList(robotInfos));
            }

            @Override
            public void onFailed(int i) {
                future.onFailed(i);
            }

            @Override
            public void onException(Throwable throwable) {
                future.onException(throwable);
            }
        });
        return future;
    }

    @Override
    public void observeRobotChangedNotify2(final IMObserver<RobotChangedNotify> observer, boolean b) {
        if (b) {
            // Ignoring a repeat registration keeps one wrapper per observer. Without this check, a
            // second wrapper would be registered with the SDK and would overwrite the first in the
            // map, leaving the first impossible to unregister. A null observer makes
            // ConcurrentHashMap throw NullPointerException here.
            if (observerMap.containsKey(observer)) return;
            // The lambda captures the app observer, so each SDK event is converted and delivered
            // to that observer alone.
            Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify> nimObserver = robotChangedNotify ->
                    notifyObserver(observer, robotChangedNotify);
            NIMClient.getService(RobotServiceObserve.class).observeRobotChangedNotify(nimObserver, true);
            // The mapping is stored only after the SDK registration call has returned.
            observerMap.put(observer, nimObserver);
        } else {
            // Looks up the wrapper created at registration. The SDK needs that same instance to
            // remove it, because a new lambda would not match.
            Observer<com.netease.nimlib.sdk.robot.model.RobotChangedNotify> nimObserver = observerMap.get(observer);
            NIMClient.getService(RobotServiceObserve.class).observeRobotChangedNotify(nimObserver, false);
            observerMap.remove(observer);
        }
    }

    /**
     * Converts each SDK notification into the app model just before delivery.
     */
    private static void notifyObserver(IMObserver<RobotChangedNotify> observer,
            com.netease.nimlib.sdk.robot.model.RobotChangedNotify changedNotify) {
        if (observer != null) {
            observer.onEvent(ConvertUtils.convertRobotChangedNotify(changedNotify));
        }
    }
}
