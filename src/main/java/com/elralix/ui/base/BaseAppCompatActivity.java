/*
 * Base activity whose onCreate sets the window flags, then the content view, then EventBus
 * registration, then calls initView. onDestroy clears the Rx disposables given to register and
 * unregisters from EventBus. Subclasses steer this through getLayoutId, needFullScreen,
 * statusBarLightModel and usesEventBus. onCreate reads these before initView runs, so their
 * answers cannot depend on anything initView sets up.
 */
package com.elralix.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity whose content view is getLayoutId() (none for 0), set up in onCreate before
 * initView() runs. needFullScreen() hides the status bar; otherwise statusBarLightModel() gives it
 * dark icons.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Every disposable given to register collects here, and clearing it in onDestroy disposes them
     * all.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The log tag subclasses use.
     */
    public final String className = getClass().getSimpleName();

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected boolean needFullScreen() {
        return false;
    }

    protected boolean statusBarLightModel() {
        return true;
    }

    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView, so the first layout already uses them.
        setupWindow();
        setupContentView();
        // The isRegistered check stops EventBus from throwing when this subscriber is already
        // registered.
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /**
     * Sets getLayoutId() as the content view and binds its views; subclasses that override it call
     * super first.
     */
    protected void setupContentView() {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
    }

    private void setupWindow() {
        if (needFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (statusBarLightModel()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit gives the default light status bar icons.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void register(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so pending Rx work stops before the activity is torn
        // down.
        disposables.clear();
        if (usesEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
