/*
 * Registers a route whose activity closes itself right after super.onCreate, so opening it shows
 * no screen.
 */
package com.velvatra.debug.menu.webview;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.avenger.base.PatchDispatcher;

@Route(path = "/debug/menu/webview")
public class WebViewDebugActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState},
                this, false, 8465, 0).isSupported) return;

        super.onCreate(savedInstanceState);
        finish();
    }
}
