package com.elralix.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment whose view is inflated from getLayoutId(); once it is created, its views are bound
 * (ButterKnife) and initViewModel(),
 * initView() and initData2() run in that order. Disposables given to register are disposed with the fragment, and
 * usesEventBus() subscribes it to EventBus while it exists.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initView() {
    }

    /**
     * Runs after initView, once the view exists.
     */
    public void initData2() {
    }

    protected void initViewModel() {
    }

    /**
     * Whether the page draws under the status bar.
     */
    protected boolean isImmersive() {
        return false;
    }

    protected boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page with a generated X_ViewBinding gets its views bound before the init steps.
        ButterKnife.bind(this, view);
        initViewModel();
        initView();
        initData2();
    }

    /**
     * The log tag subclasses use.
     */
    public final String className = getClass().getSimpleName();
    private boolean firstVisibleDispatched;

    @Override
    public void onResume() {
        super.onResume();
        if (!firstVisibleDispatched && !isHidden()) {
            firstVisibleDispatched = true;
            onFirstVisible();
        }
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    /**
     * Called once, the first time the fragment is resumed while shown; lazy loading starts here.
     */
    public void onFirstVisible() {
    }

    /**
     * Called when the fragment comes into view (resumed and not hidden), and when it leaves it.
     */
    public void dispatchVisible() {
    }

    public void dispatchInvisible() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            dispatchInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchInvisible();
        } else if (isResumed()) {
            if (!firstVisibleDispatched) {
                firstVisibleDispatched = true;
                onFirstVisible();
            }
            dispatchVisible();
        }
    }

    public void addDisposable(Disposable d) {
        register(d);
    }

    /**
     * Leaves the page as the back key would; true once the back press is handed to the activity.
     * Posted, so that a page may leave from its own lifecycle callbacks (the fragment manager is
     * still dispatching them then).
     */
    public boolean onBackPressed() {
        if (getActivity() == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(getActivity()::onBackPressed);
        return true;
    }

    /**
     * Sets the page title; a page with a toolbar overrides these.
     */
    public void setTitle2(String titleName) {
    }

    public void setTitleWithBack(String titleName, boolean hasBack) {
    }

    public void register(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        if (usesEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
