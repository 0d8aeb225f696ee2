/*
 * Restarts the app. restartApp builds a one-shot PendingIntent for the package's launch activity
 * with its task cleared. It then kills every other process that ActivityManager reports through
 * killOtherProcesses, sets that intent on AlarmManager for the current time, and finally kills its
 * own process so the alarm relaunches the app. Both methods first pass their arguments to
 * PatchDispatcher and return early when the result is marked supported.
 */
package com.velvatra.debug.menu.apienv;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class RestartApp {
    /**
     * 杀死除当前进程的进程
     */
    public static void killOtherProcesses(Context ctx, int excludePid) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{ctx, new Integer(excludePid)}, null, true, 8447, 1);
        if (patchResult.isSupported) {
            return;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> plist = am.getRunningAppProcesses();
        // Only processes in the reported list are visited. The caller's pid is skipped so the
        // process doing the restart stays alive long enough to set the alarm.
        for (ActivityManager.RunningAppProcessInfo info : plist) {
            if (info.pid != excludePid) {
                Process.killProcess(info.pid);
            }
        }
    }

    /**
     * 杀死所有进程并重启应用
     */
    public static void restartApp(Context ctx) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{ctx}, null, true, 8447, 0);
        if (patchResult.isSupported) {
            return;
        }
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());//获取默认的App启动Activity意图
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//设置清除任务栈标签
        PendingIntent restartIntent = PendingIntent.getActivity(ctx.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);//设置延迟启动的PendingIntent
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // With no alarm service there is nothing to relaunch the app, so no process is killed.
        if (alarmManager == null) {
            return;
        }
        int currentPid = Process.myPid();
        killOtherProcesses(ctx, currentPid);//杀死其它进程
        // The alarm has to be registered before the current process is killed. After killProcess
        // nothing else in this method runs.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);//配置闹钟重启应用
        Process.killProcess(currentPid);//杀死当前进程
    }
}
