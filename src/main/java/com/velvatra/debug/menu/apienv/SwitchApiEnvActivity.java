/*
 * Debug screen with three buttons that each select an API environment: dev, uat or pro. A click
 * stores the chosen ApiEnv value in DebugSP under key_api_env and logs out a signed-in account.
 * After one second it restarts the whole app through RestartApp, so the process starts again with
 * the stored value. Every method first offers its arguments to PatchDispatcher and returns early
 * when the result is marked supported.
 */
package com.velvatra.debug.menu.apienv;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.debug.DebugSP;

/**
 * The screen is opened through ARouter by this path.
 */
@Route(path = "/debug/menu/apienv")
public class SwitchApiEnvActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8448, 0);
        if (patchResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_switch_api_env_activity);

        /*切换到dev*/
        findViewById(R.id.debug_switch_btn_dev)
                .setOnClickListener(this::onDevButtonClick);
        /*切换到uat*/
        findViewById(R.id.debug_switch_btn_uat)
                .setOnClickListener(this::onUatButtonClick);
        /*切换到pro*/
        findViewById(R.id.debug_switch_btn_pro)
                .setOnClickListener(this::onProButtonClick);
    }

    private void onProButtonClick(View v) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{v}, this, false, 8448, 3);
        if (patchResult.isSupported) {
            return;
        }
        switchEnv(ApiEnv.PRO.getValue());
    }

    private void onUatButtonClick(View v) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{v}, this, false, 8448, 4);
        if (patchResult.isSupported) {
            return;
        }
        switchEnv(ApiEnv.UAT.getValue());
    }

    private void onDevButtonClick(View v) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{v}, this, false, 8448, 5);
        if (patchResult.isSupported) {
            return;
        }
        switchEnv(ApiEnv.DEV.getValue());
    }

    /**
     * The order matters here. The value is written first, and logout runs while the process is
     * still alive. Only after both does the restart get scheduled, because the restart kills every
     * process.
     */
    public final void switchEnv(String env) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{env}, this, false, 8448, 1);
        if (patchResult.isSupported) {
            return;
        }
        DebugSP.put("key_api_env", env);
        if (AccountService.getInstance().isLoggedIn()) {
            //执行登出
            AccountService.getInstance().logout();
        }
        // new Handler() binds to the calling thread's looper, which for these click handlers is
        // the main thread. restartApp runs there after 1000 ms.
        new Handler().postDelayed(this::restartApp, 1000);
    }

    /**
     * This is a method-reference target for postDelayed. It delegates to RestartApp with this
     * activity as the Context.
     */
    private void restartApp() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8448, 2);
        if (patchResult.isSupported) {
            return;
        }
        RestartApp.restartApp(this);
    }
}
