/*
 * Extends Android's FileObserver and passes the path of every event reaching onEvent to
 * LogDevUtil.log, unless the dispatcher handles the event first. The constructor is protected, so
 * only subclasses or code in the same package can build one.
 */
package com.velvatra.android.amumu.utils;

import android.os.FileObserver;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.LogDevUtil;

import java.io.File;

public class SingleFileObserver extends FileObserver {

    @Override
    public void onEvent(int event, @Nullable String path) {
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{Integer.valueOf(event),path},this,false, 15763,0);
        if(patchResult.isSupported){
            return;
        }
        AppMethodBeat.i(64685);
        LogDevUtil.log("jdoe", "watch current path is " + path);
        AppMethodBeat.o(64685);
    }

    protected SingleFileObserver() {
        super((File) null);
    }
}
