/*
 * Implements a debug screen that scans a QR code for a route string, records it, lists it, and
 * opens it through ARouter. onCreate inflates the layout and rebuilds the list from every string
 * in SchemeCache. schemeQrCode starts the scanner. onActivityResult takes the scanned text, stores
 * it, appends a row and navigates. Each row opens its route again when tapped. The recorded set is
 * static, so the history outlives this activity but not the process.
 */
package com.velvatra.debug.menu.scheme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.debug.R;
import com.velvatra.qrcode.ScannerActivity;

import java.util.HashSet;
import java.util.Set;

@Route(path = "/debug/menu/scheme")
public class SchemeActivity extends AppCompatActivity {
    public static class SchemeCache {
        /**
         * 访问过的scheme地址
         */
        public static Set<String> schemes = new HashSet<>(0);

        public static void addScheme(String scheme) {
            // When the dispatcher reports the call as supported, the method returns without
            // running its own body; every guarded method below follows this pattern.
            if (PatchDispatcher.dispatch(new Object[]{scheme}, null,
                    true, 8463, 0).isSupported)
                return;

            // Adding a string already present leaves the set unchanged.
            schemes.add(scheme);
        }

        public static Set<String> getSchemes() {
            // Returns the live set itself, so changes made through the result change the recorded
            // history.
            return schemes;
        }
    }

    /**
     * Set in onCreate; addHistoryView appends to it, so rows can only be added after onCreate has
     * run.
     */
    public LinearLayout historyContainer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState},
                this, false, 8464, 0).isSupported) return;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_scheme_activity);

        historyContainer = findViewById(R.id.historyContainer);

        // Must follow findViewById, because each rebuilt row is appended to historyContainer.
        loadHistory();
    }

    public void schemeQrCode(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view},
                this, false, 8464, 1).isSupported) return;

        // onActivityResult filters on the scanner's result code, not on this request code.
        startActivityForResult(new Intent(this, ScannerActivity.class), 1);
    }

    public final void loadHistory() {
        if (PatchDispatcher.dispatch(new Object[0],
                this, false, 8464, 2).isSupported) return;

        Set<String> schemes = SchemeCache.getSchemes();
        for (String scheme : schemes) {
            // Empty strings get no row; addScheme does not filter them itself.
            if (!scheme.isEmpty()) {
                addHistoryView(scheme);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{(int) requestCode, (int) resultCode, data},
                this, false, 8464, 4).isSupported) return;

        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's RESULT_CODE result is handled; other result codes, or null data, are ignored
        // without a message.
        if (resultCode == ScannerActivity.RESULT_CODE) {
            if (data != null) {
                String scheme = data.getStringExtra(ScannerActivity.EXTRA_RESULT);
                // TextUtils.isEmpty treats null and "" alike, so a missing extra also reaches the
                // toast.
                if (!TextUtils.isEmpty(scheme)) {
                    SchemeCache.addScheme(scheme);
                    // A repeated scan leaves the set unchanged but still appends a row: scanning
                    // the same code twice shows two rows now and one after the screen is reopened.
                    addHistoryView(scheme);
                    ARouter.getInstance().build(scheme).navigation();
                } else {

                    Toast.makeText(this, "获取scheme失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    public final void addHistoryView(String scheme) {
        if (PatchDispatcher.dispatch(new Object[]{scheme},
                this, false, 8464, 3).isSupported) return;

        TextView textView = new TextView(this);
        textView.setMaxLines(2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // setPadding takes raw pixels, unlike the dip text size above.
        textView.setPadding(0, 24, 0, 24);
        textView.setText(scheme);
        textView.setTextColor(Color.BLUE);
        // The lambda captures this row's string, so each row opens its own route.
        textView.setOnClickListener(v -> {
            navigateToScheme(scheme, v);
        });
        historyContainer.addView(textView);
    }

    public static void navigateToScheme(String scheme, View v) {
        if (PatchDispatcher.dispatch(new Object[]{scheme, v},
                null, true, 8464, 5).isSupported) return;


        ARouter.getInstance().build(scheme).navigation();
    }



}
