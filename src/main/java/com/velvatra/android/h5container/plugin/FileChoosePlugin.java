/*
 * Connects a WebView file input to the system file picker. handleEvent takes the page's
 * ValueCallback from the choose_file param, keeps it in uploadFile or uploadFiles, and starts a
 * GET_CONTENT chooser with request code 100. The result listener added in onInitialize routes the
 * activity result to chooseSuccess or chooseFail. Both deliver a value and clear the stored
 * callback, so each callback is answered once. The picker is started from the activity of the
 * h5Context set in onInitialize.
 */
package com.velvatra.android.h5container.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.core.H5ResultListener;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 文件选择
 *
 */

public class FileChoosePlugin extends H5SimplePlugin {

    /**
     * 选择单个或多个文件
     */
    public static final String FILE_CHOOSE_ONE = "file_choose_one";
    /**
     * The two action names differ only in their suffix and its case, and equals compares them, so
     * case matters.
     */
    public static final String FILE_CHOOSE_MORE = "file_choose_MORE";

    /**
     * 参数
     */
    public static final String CHOOSE_FILE = "choose_file";

    /**
     * 打开文件选择
     */
    public static final int OPEN_INPUT_FILE = 100;

    /**
     * Pending single-file callback, set by a file_choose_one event and cleared by the next result.
     */
    private ValueCallback<Uri> uploadFile; // 网页回调
    /**
     * Pending multi-file callback, filled by file_choose_MORE.
     */
    private ValueCallback<Uri[]> uploadFiles;


    @Override
    public void onInitialize(H5Context h5Context) {
        if (PatchDispatcher.dispatch(new Object[]{h5Context}, this, false, 13904, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(52962);
        super.onInitialize(h5Context);
        h5Context.addResultListener(new H5ResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                if (PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 13903,
                        0).isSupported) {
                    return;
                }
                AppMethodBeat.i(52957);
                // Success needs request code 100, but a cancel with any request code resolves
                // pending callbacks with null; other result codes leave them waiting.
                if (resultCode == Activity.RESULT_OK && requestCode == OPEN_INPUT_FILE) {
                    chooseSuccess(data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    chooseFail();
                }
                AppMethodBeat.o(52957);
            }
        });
        AppMethodBeat.o(52962);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13904, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52960);
        filter.addEvent(FILE_CHOOSE_ONE);
        filter.addEvent(FILE_CHOOSE_MORE);
        AppMethodBeat.o(52960);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 13904, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(52964);
        String action = event.getAction();
        JSONObject params = event.getParams();
        if (params == null) {
            AppMethodBeat.o(52964);
            return;
        }
        try {
            if (FILE_CHOOSE_ONE.equals(action)) {
                // A value of another type throws ClassCastException here, which the catch below
                // logs, and no picker opens.
                uploadFile = (ValueCallback) params.get(CHOOSE_FILE);
                openFileChooseProcess();
            } else if (FILE_CHOOSE_MORE.equals(action)) {
                uploadFiles = (ValueCallback) params.get(CHOOSE_FILE);
                openFileChooseProcess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(52964);
    }

    private void openFileChooseProcess() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13904, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(52966);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The chooser's title asks the user to pick one file.
        h5Context.getActivity().startActivityForResult(Intent.createChooser(intent, "选择一个文件"), OPEN_INPUT_FILE);
        AppMethodBeat.o(52966);
    }


    public void chooseSuccess(Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{intent}, this, false, 13904, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(52968);
        if (uploadFile != null) {
            // A null intent still resolves the callback, with a null Uri.
            Uri result = intent == null ? null : intent.getData();
            uploadFile.onReceiveValue(result);
            uploadFile = null;
        }

        if (uploadFiles != null) {
            Uri result = intent == null ? null : intent.getData();
            // Only getData is read, so the multi-file callback gets an array of exactly one entry,
            // which is null when no intent came back.
            uploadFiles.onReceiveValue(new Uri[]{result});
            uploadFiles = null;
        }
        AppMethodBeat.o(52968);
    }

    public void chooseFail() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13904, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(52970);
        if (uploadFile != null) {
            // Null signals a cancelled choice to the WebView.
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }

        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
        AppMethodBeat.o(52970);
    }
}
