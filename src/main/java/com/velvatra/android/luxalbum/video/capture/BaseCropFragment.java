/*
 * Base fragment that adds lifecycle hooks and cleanup for its subclasses. onCreateView calls
 * onPreCreateView before inflating through the parent, and onResume calls onFirstResume once.
 * Becoming visible or invisible resumes or pauses this fragment's Glide requests. Subscriptions
 * passed to addDisposable are collected and cleared in onDestroy. EventBus registration is tied to
 * onCreate and onDestroy and happens only when a subclass returns true from usesEventBus.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.imageloader.glide.GlideApp;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCropFragment extends BaseFragment {

    /**
     * Simple name of the runtime subclass, so each subclass gets its own value without overriding
     * anything.
     */
    public final String tag = this.getClass().getSimpleName();

    /**
     * Set to false on the first onResume, which makes onFirstResume run once per fragment
     * instance; later resumes skip it.
     */
    public boolean pendingFirstResume = true;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 第一次 onResume 时调用
     */
    public void onFirstResume(){

    }

    public void onPreCreateView(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 14717, 3).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        registerEventBus(true);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 14717, 2);
        if (result.isSupported) {
            return (View) result.result;
        }
        onPreCreateView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14717, 6).isSupported) {
            return;
        }
        registerEventBus(false);
        // clear disposes every collected subscription but leaves the container usable, so nothing
        // added earlier keeps running after destroy.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14717, 5).isSupported) {
            return;
        }
        super.onResume();
        if (pendingFirstResume) {
            pendingFirstResume = false;
            onFirstResume();
        }
    }

    @Override
    public void dispatchVisible() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14717, 0).isSupported) {
            return;
        }
        super.dispatchVisible();
        GlideApp.with(this).resumeRequests();
    }

    @Override
    public void dispatchInvisible() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14717, 1).isSupported) {
            return;
        }
        super.dispatchInvisible();
        GlideApp.with(this).pauseRequests();
    }

    /**
     * Defaults to false, which turns registerEventBus into a no-op; a subclass returns true to be
     * registered in onCreate and unregistered in onDestroy.
     */
    @Override
    public boolean usesEventBus() {
        return false;
    }

    private void registerEventBus(boolean registerEventBus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(registerEventBus)}, this, false, 14717, 7).isSupported) {
            return;
        }
        if (!usesEventBus()) {
            return;
        }
        if (registerEventBus) {
            // The isRegistered check keeps an existing registration from being repeated for the
            // same instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void addDisposable(Disposable d) {
        if (PatchDispatcher.dispatch(new Object[]{d}, this, false, 14717, 4).isSupported) {
            return;
        }
        disposables.add(d);
    }

}
