/*
 * Debug screen for switching a mock server on and off. On create it shows DebugService's debug
 * info as the mock URL, and open or closed status from the sandbox flag. Scanning a QR code
 * replaces the URL and saves it under key_mock_url. mockRegister POSTs to that URL through
 * MockApi; on success it marks the status open, stores key_mock true and enables the
 * ApiServiceManager proxy. mockClose reverses all three. Each method first offers its arguments to
 * PatchDispatcher and returns early when the result is marked supported.
 */
package com.velvatra.debug.menu.mock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elralix.net.ApiServiceManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;
import com.velvatra.debug.config.MockStatus;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.debugservice.DebugService;
import com.velvatra.qrcode.ScannerActivity;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;

@Route(path = "/debug/menu/mock")
public class MockActivity extends AppCompatActivity {

    public TextView statusText;
    public TextView urlText;

    /**
     * mockUrl and mockStatus hold the screen's current state. mockRegister refuses to send
     * anything while mockUrl is empty.
     */
    public String mockUrl;
    public String mockStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8450, 0);
        if (patchResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_mock_activity);

        urlText = findViewById(R.id.debug_mock_url);
        statusText = findViewById(R.id.debug_mock_status);

         mockUrl = DebugService.getInstance().getDebugInfo();
         urlText.setText(mockUrl);

         // The sandbox flag picks which MockStatus value is shown as the initial status.
         mockStatus = DebugService.getInstance().isSandbox()? MockStatus.OPEN.getValue() : MockStatus.CLOSE.getValue();
         statusText.setText(mockStatus);
    }

    /**
     * Opens the scanner with request code 1. The scanned text comes back in onActivityResult,
     * which matches on the result code only.
     */
    public void mockQrCode(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 8450, 1);
        if (patchResult.isSupported) {
            return;
        }
        startActivityForResult(new Intent(this, ScannerActivity.class), 1);
    }

    /**
     * A URL is required first. Without one, this shows a toast and sends no request.
     */
    public void mockRegister(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 8450, 3);
        if (patchResult.isSupported) {
            return;
        }
        if(TextUtils.isEmpty(mockUrl)){
            Toast.makeText(this, "先获取mock url",Toast.LENGTH_SHORT).show();
            return;
        }
        // Every status update inside these callbacks goes through postStatus, which uses
        // runOnUiThread. So they do not depend on the thread the subscriber is called on.
        MockApi.requestMock(mockUrl).subscribe(new DisposableSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{o}, this, false, 8449, 0);
                if (patchResult.isSupported) {
                    return;
                }
                Log.d("devlog", "mockRegister onNext = " + o);
                mockStatus = MockStatus.OPEN.getValue();
                DebugSP.put("key_mock", true);
                // Only this success path turns the ApiServiceManager proxy on. The IOException
                // path below stores the flag but leaves the proxy as it is.
                ApiServiceManager.getInstance().setProxyEnabled(true);
                postStatus(mockStatus);
            }

            @Override
            public void onError(Throwable t) {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{t}, this, false, 8449, 1);
                if (patchResult.isSupported) {
                    return;
                }
                // Any error other than an IOException leaves mockStatus and the stored flag
                // unchanged. The status text then shows the error's toString.
                String log = t.toString();
                //IOException就认为mock服务器可以连通
                if(t instanceof IOException) {
                    mockStatus = MockStatus.OPEN.getValue();
                    DebugSP.put("key_mock", true);
                    // For an IOException, the status value is shown instead of the exception text.
                    log = mockStatus;
                }
                postStatus(log);
                Log.d("devlog", "mockRegister onError = " + t);
            }

            @Override
            public void onComplete() {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8449, 2);
                if (patchResult.isSupported) {
                    return;
                }
                Log.d("devlog", "mockRegister onComplete ");
            }
        });
    }

    /**
     * Safe to call from any thread: runOnUiThread runs the update at once on the UI thread and
     * posts it otherwise.
     */
    public final void postStatus(String text) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{text}, this, false, 8450, 4);
        if (patchResult.isSupported) {
            return;
        }
        runOnUiThread(()->{
            updateStatusText(text);
        });
    }

    private void updateStatusText(String text) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{text}, this, false, 8450, 7);
        if (patchResult.isSupported) {
            return;
        }
        statusText.setText(text);
    }

    /**
     * This writes the text directly, not through postStatus, because it runs as a view callback on
     * the UI thread.
     */
    public void mockClose(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 8450, 2);
        if (patchResult.isSupported) {
            return;
        }
        mockStatus = MockStatus.CLOSE.getValue();
        statusText.setText(mockStatus);
        DebugSP.put("key_mock", false);
        ApiServiceManager.getInstance().setProxyEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, false, 8450, 6);
        if (patchResult.isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying ScannerActivity.RESULT_CODE and non-null data is handled. The
        // label and key_mock_url change only when the scanned text is non-empty.
        if(resultCode == ScannerActivity.RESULT_CODE && data != null) {
            mockUrl = data.getStringExtra(ScannerActivity.EXTRA_RESULT);
            if(!TextUtils.isEmpty(mockUrl)) {
                urlText.setText(mockUrl);
                DebugSP.put("key_mock_url", mockUrl);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(keyCode), event}, this, false, 8450, 5);
        if (patchResult.isSupported) {
            // When patched, the handler's own boolean is returned.
            return (boolean) patchResult.result;
        }
        // The back key sets result code 1001 and finishes the activity. Returning false reports
        // the event as not consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(1001);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
