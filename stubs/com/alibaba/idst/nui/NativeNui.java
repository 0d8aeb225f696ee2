// Stand-in for the Alibaba speech (NUI) SDK's NativeNui: the recognizer engine; no native recognizer is loaded, so no dialog ever runs and stopping one reports that none is running.
package com.alibaba.idst.nui;

public class NativeNui {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_DIALOG = 240001;

    private static final NativeNui instance = new NativeNui();

    private boolean dialogRunning;

    public static NativeNui GetInstance() {
        return instance;
    }

    public synchronized int stopDialog() {
        if (!dialogRunning) {
            return ERROR_NO_DIALOG;
        }
        dialogRunning = false;
        return SUCCESS;
    }
}
