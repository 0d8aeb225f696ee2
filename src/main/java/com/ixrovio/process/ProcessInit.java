/*
 * Ties each process's lifetime to the main process. shouldInit stores the process name and always
 * accepts, so init runs in every process. In the main process, init polls every 500 ms and kills
 * the process once the app is in background with no activities. It defers while routing is marked
 * (cleared after 5 s) or within 2 s of an activity being destroyed. In other processes, init binds
 * to MainProcessService if a process named after the package is running, and otherwise kills
 * itself unless it is the Xiaomi push process. Several methods return early, with the dispatcher's
 * result where they return one, when PatchDispatcher.dispatch reports isSupported.
 */
package com.ixrovio.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ListUtils;

import java.util.List;

public class ProcessInit extends ModuleInit {
    public String processName;      //进程名称
    public Handler handler;
    public Runnable killCheckTask; //循环检测子进程kill检测任务
    /**
     * Keeps a single polling chain alive; it is only ever set to true, so at most one first post
     * is made.
     */
    public boolean checkScheduled = false;
    /**
     * Zero means no activity destruction has been seen yet, which makes the 2 s buffer check pass
     * straight through.
     */
    public long lastDestroyTime = 0;

    /**
     * Static and volatile because they are written by routing callers and read from the polling
     * task; a start time of 0 means unset.
     */
    public static volatile boolean routingFlag = false;
    public static volatile long routingStartTime = 0;

    /**
     * 标记路由跳转开始
     */
    public static void markRoutingStart() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 74, 2).isSupported) return;
        AppMethodBeat.i(34152);
        routingFlag = true;
        routingStartTime = System.currentTimeMillis();
        Log.v("UProcess", "ProcessInit markRoutingStart, time: " + routingStartTime);
        AppMethodBeat.o(34152);
    }

    /**
     * 标记路由跳转结束
     */
    public static void markRoutingEnd() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 74, 3).isSupported) return;
        AppMethodBeat.i(34155);
        // If no start was recorded the duration is 0; for example, a start at 1000 and an end at
        // 1350 log 350 ms.
        long duration = routingStartTime > 0 ? System.currentTimeMillis() - routingStartTime : 0;
        routingFlag = false;
        routingStartTime = 0;
        Log.v("UProcess", "ProcessInit markRoutingEnd, duration: " + duration + "ms");
        AppMethodBeat.o(34155);
    }

    /**
     * 检查是否正在进行路由跳转
     * 如果路由开始时间超过5秒，自动清除标志（防止异常情况）
     */
    public static boolean isRouting() {
        AppMethodBeat.i(34160);
        // Wraps the timed check between the AppMethodBeat enter and exit calls.
        boolean j = isRoutingActive();
        AppMethodBeat.o(34160);
        return j;
    }

    public static boolean isRoutingActive() {
        PatchResult result;
        if ((result = PatchDispatcher.dispatch(new Object[0], null, true, 74, 4)).isSupported) {
            return (boolean) result.result;
        }
        AppMethodBeat.i(34158);
        if (!routingFlag) {
            AppMethodBeat.o(34158);
            return false;
        }
        // 防止异常情况导致routingFlag一直为true
        if (routingStartTime > 0) {
            long duration = System.currentTimeMillis() - routingStartTime;
            // Strictly greater: with a start at 10000, a check at 15000 still reports true, while
            // one at 15001 clears both fields and reports false.
            if (duration > 5000) {
                Log.w("UProcess", "ProcessInit routing timeout (" + duration + "ms), clear mark");
                routingFlag = false;
                routingStartTime = 0;
                AppMethodBeat.o(34158);
                return false;
            }
            AppMethodBeat.o(34158);
            return true;
        }
        AppMethodBeat.o(34158);
        return false;
    }

    @Override
    public boolean shouldInit(Application application, String processName) {
        // init has no process-name parameter, so this must run first; if it did not, processName
        // stays null, the main-process test fails and init falls into the sub-process branches.
        this.processName = processName;
        return true;
    }

    @Override
    public void init(Application application) {
        if (PatchDispatcher.dispatch(new Object[]{application}, this, false, 74, 0).isSupported) return;
        AppMethodBeat.i(34147);
        Log.v("UProcess", "ProcessInit init, " + processName);
        //1-主进程启动
        if (TextUtils.equals(application.getPackageName(), processName)) {
            // A Handler built with no arguments posts to the calling thread's Looper, so the
            // polling task runs on that thread.
            handler = new Handler();
            killCheckTask = new Runnable(){
                public void run(){
                    if (PatchDispatcher.dispatch(new Object[0], this, false, 72, 0).isSupported) return;
                    AppMethodBeat.i(34137);
                    Log.v("UProcess", "ProcessInit check running");
                    
                    // 检查是否正在进行路由跳转，如果正在路由，推迟kill检查
                    if (isRouting()) {
                        Log.v("UProcess", "ProcessInit routing processing, skip kill");
                        // Re-posting rather than returning keeps the poll alive, so the check
                        // repeats after 500 ms.
                        handler.postDelayed(killCheckTask, 500);
                        AppMethodBeat.o(34137);
                        return;
                    }
                    
                    // A kill needs both conditions; if the app is in foreground or any activity
                    // remains, the else branch re-posts.
                    if( !AppLifecycleManager.getInstance().isAppForeground() && AppLifecycleManager
                            .getInstance().getActivities().size() <= 0){
                        long currentTime = System.currentTimeMillis();
                        long timeSinceLastDestroy = currentTime - lastDestroyTime;
                        
                        // 最近2秒内有activity销毁时，推迟kill检查
                        if (lastDestroyTime > 0 && timeSinceLastDestroy < 2000) {
                            Log.v("UProcess", "ProcessInit in buffer period, skip kill. timeSinceLastDestroy: " + timeSinceLastDestroy + "ms");
                            handler.postDelayed(killCheckTask, 500);
                            AppMethodBeat.o(34137);
                            return;
                        }
                        
                        Log.v("UProcess", "ProcessInit kill check");
                        // Nothing is re-posted here, so the polling chain ends with the process.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        AppMethodBeat.o(34137);
                        return;
                    }else{
                        handler.postDelayed(killCheckTask, 500);
                    }
                    AppMethodBeat.o(34137);
                }
            };
            // When activities already exist, polling starts at once and no lifecycle callbacks are
            // registered, so lastDestroyTime is only updated on the other path.
            if(AppLifecycleManager.getInstance().getActivities().size() > 0 && !checkScheduled){
                checkScheduled = true;
                handler.postDelayed(killCheckTask, 500);
                AppMethodBeat.o(34147);
                return;
            } else {
                // Otherwise polling waits for the first created activity, and checkScheduled stops
                // later creations from starting a second chain.
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                        if (PatchDispatcher.dispatch(new Object[]{activity,bundle}, this, false, 73, 0).isSupported) return;
                        AppMethodBeat.i(34140);
                        if(checkScheduled == false){
                            checkScheduled = true;
                            handler.postDelayed(killCheckTask, 500);
                        }
                        AppMethodBeat.o(34140);
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) { }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) { }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 73, 1).isSupported) return;
                        AppMethodBeat.i(34143);
                        // 记录销毁时间
                        lastDestroyTime = System.currentTimeMillis();
                        Log.v("UProcess", "ProcessInit activity destroyed: " + activity.getClass().getSimpleName() + ", time: " + lastDestroyTime);
                        AppMethodBeat.o(34143);
                    }
                });
            }
            //2-非主进程启动,绑定主进程
        } else if (isMainProcess(application)) {
            Intent intent = new Intent(application, MainProcessService.class);
            // BIND_AUTO_CREATE makes the binding create MainProcessService in the main process if
            // needed, keeping this process connected to it.
            application.bindService(intent, new SubProcessConnection(), Context.BIND_AUTO_CREATE);
        } else {
            // xiaomi push 特殊处理
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && TextUtils.equals(application.getPackageName() + ":pushservice", processName)) {
                Log.v("UProcess", "ProcessInit xiaomi push filter");
                AppMethodBeat.o(34147);
                return;
            }
            //3-非主进程且主进程未运行
            Log.v("UProcess", "ProcessInit kill sub");
            // Reached when no running process carries the package name.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        AppMethodBeat.o(34147);
    }

    @Override
    public void afterInit(Application application) {

    }

    /**
     * 判断主进程是否正在运行
     */
    public static boolean isMainProcess(Application context) {
        PatchResult result;
        if ((result = PatchDispatcher.dispatch(new Object[]{context}, null, true, 74, 1)).isSupported) {
            return (boolean) result.result;
        }
        AppMethodBeat.i(34149);
        // The "activity" string is the system service name for ActivityManager.
        ActivityManager am = ((ActivityManager)context.getSystemService("activity"));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        // An empty process list counts as the main process not running.
        if( !ListUtils.isEmpty(processInfoList))
        {
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                // A running process counts as the main process only when its name equals the
                // package name exactly.
                if (TextUtils.equals(info.processName, context.getPackageName())) {
                    AppMethodBeat.o(34149);
                    return true;
                }
            }
        }
        AppMethodBeat.o(34149);
        return false;
    }

    @Override
    public String tag() {
        return "SubProcessInit";
    }
}
