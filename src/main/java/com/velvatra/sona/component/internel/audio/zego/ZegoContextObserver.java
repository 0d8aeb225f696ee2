package com.velvatra.sona.component.internel.audio.zego;

import android.app.Application;

import com.velvatra.environment.EnvironmentService;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;

import java.io.File;

/**
 * What the Zego SDK reads from the app at start-up: the application, and where and how much it
 * logs. The SDK loads its bundled native library, so no library path is given.
 */
public class ZegoContextObserver implements ZegoLiveRoom.SDKContextEx {

    /**
     * Log files are kept under 5 MB.
     */
    private static final long LOG_FILE_SIZE = 5L * 1024 * 1024;

    @Override
    public String getSoFullPath() {
        return null;
    }

    @Override
    public String getLogPath() {
        File dir = new File(getAppContext().getFilesDir(), "zego");
        return dir.getAbsolutePath();
    }

    @Override
    public Application getAppContext() {
        return (Application) EnvironmentService.getInstance().getContext().getApplicationContext();
    }

    @Override
    public long getLogFileSize() {
        return LOG_FILE_SIZE;
    }

    @Override
    public String getSubLogFolder() {
        return null;
    }

    @Override
    public IZegoLogHookCallback getLogHookCallback() {
        return null;
    }
}
