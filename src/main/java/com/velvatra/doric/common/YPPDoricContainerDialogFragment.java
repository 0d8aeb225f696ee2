/*
 * A full-screen transparent dialog that loads a Doric JS bundle into a DoricPanel, with a loading
 * or error mask shown until loading ends. onCreate injects the routed arguments. onViewCreated
 * finds the mask and panel views, builds the status views and starts loadJSBundle, and onStart
 * styles the window. The load callback runs on the UI thread: it configures the panel, makes this
 * fragment its navigator, hides the mask and reports timings once. Lifecycle calls are forwarded
 * to the panel, and the show and dismiss overrides catch exceptions. Most methods return early
 * when PatchDispatcher reports the call as supported.
 */
package com.velvatra.doric.common;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.concurrent.Callable;

import pub.doric.DoricContext;
import pub.doric.DoricPanel;
import pub.doric.async.AsyncCall;
import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.utils.DoricLog;

/**
 * Doric容器界面弹窗
 */
@Route(path = "/doric/container/dialog")
public class YPPDoricContainerDialogFragment extends DialogFragment implements IDoricNavigator {
    /**
     * Square box that holds the loading and error views added by initStatusView. It must be
     * assigned before showLoading, showError or hideMask run.
     */
    private FrameLayout maskView;
    private DoricPanel doricPanel;
    /**
     * Bound to the main looper so the mask updates passed through AsyncCall.ensureRunInHandler go
     * to this handler.
     */
    private Handler uiHandler;
    /**
     * First value of the "Create" anchor. A value of -1 means that anchor has not arrived yet.
     */
    private long createPrepareTime;
    /**
     * Third value of the "Render" anchor, or -1 until it arrives.
     */
    private long renderEndTime;
    /**
     * Once set, no further DoricFSR/DoricFSL reports are sent from this fragment instance. This
     * still holds after a retry reloads the bundle.
     */
    private boolean apmSend;
    /**
     * Outer mask layer. showLoading and showError make it visible, and hideMask sets it to GONE.
     */
    private FrameLayout maskContainer;

    // 为 1 时不对窗口做状态栏透明处理
    @Autowired
    int hideWindowTranslucent = 0;

    /**
     * Used by getSource only when bundle is empty. getAlias also falls back to it when both alias
     * and bundle are empty.
     */
    @Autowired
    String source;

    @Autowired
    String bundle;

    /**
     * Explicit name for metrics and panel config. When empty, getAlias derives a name from bundle
     * or source.
     */
    @Autowired
    String alias;

    /**
     * Passed unchanged as the third argument of doricPanel.config.
     */
    @Autowired
    String extra;

    /**
     * Both timing fields start at -1 so the anchor hook can tell when both anchors have been seen.
     */
    public YPPDoricContainerDialogFragment() {
        super();
        AppMethodBeat.i(38534);
        uiHandler = new Handler(Looper.getMainLooper());
        createPrepareTime = -1;
        renderEndTime = -1;
        AppMethodBeat.o(38534);
    }

    /**
     * Only the mask is hidden. The panel was already made visible in the load callback.
     */
    private void hideMask() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(38836);
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() {
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10486, 0);
                if (result.isSupported) {
                    return result.result;
                }
                AppMethodBeat.i(38498);
                maskContainer.setVisibility(View.GONE);
                AppMethodBeat.o(38498);
                return null;
            }
        });
        AppMethodBeat.o(38836);
    }

    /**
     * Shows the loading mask, then loads the bundle from getSource() asynchronously. If the
     * fragment has no activity when the result arrives, the result is dropped and the mask stays
     * on loading. On error the error mask is shown, and its retry button calls this method again.
     */
    private void loadJSBundle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(38846);
        showLoading();
        // One start time feeds both the DoricLoadJS metric and the DoricFSL total.
        final long loadStart = System.currentTimeMillis();
        DoricJSLoaderManager.getInstance().loadJSBundle(getSource())
                .setCallback(new AsyncResult.Callback<String>() {
                    @Override
                    public void onResult(final String result) {
                        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 10493, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(38530);
                        // getActivity() is null once the fragment is detached, and then the panel
                        // is not configured.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchDispatcher.dispatch(new Object[0], this, false, 10491, 0).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(38517);
                                    final long currentTimeMillis = System.currentTimeMillis();
                                    Soraka.INSTANCE.reportValue("DoricLoadJS", getAlias(),
                                            currentTimeMillis - loadStart);
                                    doricPanel.setVisibility(View.VISIBLE);
                                    // With a bundle, the config alias is built by
                                    // YPPDoricLocalResource.getSpliceAlias from the alias and the
                                    // bundle. Without one, the plain alias is used.
                                    if (TextUtils.isEmpty(bundle)) {
                                        doricPanel.config(result, getAlias(), extra);
                                    } else {
                                        doricPanel.config(result, YPPDoricLocalResource.getSpliceAlias(getAlias(), bundle), extra);
                                    }

                                    DoricContext doricContext = doricPanel.getDoricContext();
                                    doricContext.getPerformanceProfile().enable(true);
                                    // The Create anchor supplies its first value and the Render
                                    // anchor its third. Example: Create at 1000, Render ending at
                                    // 1300, load start 0 and load end 200 give DoricFSR = 300 and
                                    // DoricFSL = 300 + 200 = 500.
                                    doricContext.getPerformanceProfile().addAnchorHook((s, aLong, aLong2, aLong3) -> {
                                        if (PatchDispatcher.dispatch(new Object[]{currentTimeMillis, loadStart, s, aLong,
                                                aLong2, aLong3}, this, false, 10491, 1).isSupported) {
                                            return;
                                        }
                                        AppMethodBeat.i(38520);
                                        if (s.equals("Create")) {
                                            createPrepareTime = aLong;
                                        } else if (s.equals("Render")) {
                                            renderEndTime = aLong3;
                                        }
                                        if (createPrepareTime != -1 && renderEndTime != -1 && !apmSend) {
                                            apmSend = true;
                                            Soraka.INSTANCE.reportValue("DoricFSR", getAlias(),
                                                    renderEndTime - createPrepareTime);
                                            Soraka.INSTANCE.reportValue("DoricFSL", getAlias(),
                                                    renderEndTime - createPrepareTime + currentTimeMillis - loadStart);
                                        }
                                        AppMethodBeat.o(38520);
                                    });
                                    // Sends the script's pop and push calls to this fragment, so a
                                    // pop closes the dialog.
                                    doricContext.setDoricNavigator(YPPDoricContainerDialogFragment.this);
                                    // Runs last so the mask stays up until the panel is
                                    // configured.
                                    hideMask();
                                    AppMethodBeat.o(38517);
                                }
                            });
                        }
                        AppMethodBeat.o(38530);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 10493, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(38531);
                        DoricLog.e("DoricPanelFragment load JS error:" + e.getLocalizedMessage());
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchDispatcher.dispatch(new Object[0], this, false, 10492, 0).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(38526);
                                    showError();
                                    AppMethodBeat.o(38526);
                                }
                            });
                        }
                        AppMethodBeat.o(38531);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
        AppMethodBeat.o(38846);
    }

    /**
     * Switches the mask to the error view and binds the retry click to loadJSBundle. If the error
     * view has no retry view, no retry action is bound.
     */
    private void showError() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(38842);
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() {
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10489, 0);
                if (result.isSupported) {
                    return result.result;
                }
                AppMethodBeat.i(38509);
                maskContainer.setVisibility(View.VISIBLE);
                // These ids are assigned in initStatusView, which has to run before this.
                maskView.findViewById(R.id.doric_mask_loading)
                        .setVisibility(View.GONE);
                maskView.findViewById(R.id.doric_mask_error)
                        .setVisibility(View.VISIBLE);

                View retryView =  maskView.findViewById(R.id.doric_mask_error_retry);
                if(retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10488, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(38506);
                            loadJSBundle();
                            AppMethodBeat.o(38506);
                        }
                    });
                }

                AppMethodBeat.o(38509);
                return null;
            }
        });
        AppMethodBeat.o(38842);
    }

    /**
     * Shows the mask with the loading view visible and the error view hidden. loadJSBundle calls
     * this first, so a retry also returns to the loading state.
     */
    private void showLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(38839);
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() {
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10487, 0);
                if (result.isSupported) {
                    return result.result;
                }
                AppMethodBeat.i(38503);
                maskContainer.setVisibility(View.VISIBLE);
                maskView.findViewById(R.id.doric_mask_loading)
                        .setVisibility(View.VISIBLE);
                maskView.findViewById(R.id.doric_mask_error)
                        .setVisibility(View.GONE);
                AppMethodBeat.o(38503);
                return null;
            }
        });
        AppMethodBeat.o(38839);
    }

    /**
     * dismissAllowingStateLoss does not throw when the fragment's state is already saved. Any
     * other exception is printed and ignored.
     */
    @Override
    public void dismiss() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(38824);
        try {
            this.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(38824);
    }

    /**
     * Priority is alias, then source when bundle is also empty, then the part after the only
     * underscore in bundle, else the whole bundle. Example: "abc_home" gives "home", while "a_b_c"
     * splits into three parts and is returned whole.
     */
    public String getAlias() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10494, 18);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(38849);
        if (TextUtils.isEmpty(alias)) {
            if (TextUtils.isEmpty(bundle)) {
                AppMethodBeat.o(38849);
                return source;
            }
            if (!TextUtils.isEmpty(bundle)) {
                String[] split = bundle.split("_");
                if (split.length == 2) {
                    AppMethodBeat.o(38849);
                    return split[1];
                }
            }
            AppMethodBeat.o(38849);
            return bundle;
        }
        AppMethodBeat.o(38849);
        return alias;
    }

    public String getSource() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10494, 19);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(38852);
        if (!TextUtils.isEmpty(bundle)) {
            AppMethodBeat.o(38852);
            return "bundle://" + bundle;
        }
        AppMethodBeat.o(38852);
        return source;
    }

    /**
     * Returns quietly when there is no dialog or no window. Otherwise it registers a back-press
     * callback tied to this fragment's lifecycle that dismisses, turns off cancel on outside
     * touch, and makes the window borderless, transparent, centered, undimmed and MATCH_PARENT in
     * both directions.
     */
    public void initDialogConfig() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(38844);
        Dialog dialog = getDialog();
        if (dialog == null) {
            AppMethodBeat.o(38844);
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            AppMethodBeat.o(38844);
            return;
        }

        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10490, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(38513);
                dismiss();
                AppMethodBeat.o(38513);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);

        dialog.setCanceledOnTouchOutside(false);

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setDimAmount(0);

        // A value of 1 skips the translucent status bar. Any other value, including the default 0,
        // applies it.
        if (hideWindowTranslucent != 1) {
            QMUIStatusBarHelper.translucent(window);
        }

        // Lets the content lay out over the whole screen, including behind the screen decorations.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        AppMethodBeat.o(38844);
    }


    /**
     * Sizes maskView as a square whose side is the smaller screen dimension minus 32dp. Example:
     * 1080x2340 px at density 3 gives 1080 − 96 = 984 px. It then adds one loading view and one
     * error view, each taken from the configured status view creator when it supplies one, else
     * inflated from the built-in layouts.
     */
    public void initStatusView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(38816);
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        params.height = params.width = Math.min(ScreenUtil.getScreenWidth(getContext()),ScreenUtil.getScreenHeight(getContext())) - ScreenUtil.dp2px(getContext(), 32);
        maskView.setLayoutParams(params);

        View loadingView = null;
        if (YPPDoricInit.getInstance().getDefaultStatusViewCreator() != null) {
            loadingView = YPPDoricInit.getInstance().getDefaultStatusViewCreator().createLoadingView(getActivity());
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_loading_view, null);
        }
        // The mask methods look views up by these ids, so the id is assigned whichever source the
        // view came from.
        loadingView.setId(R.id.doric_mask_loading);
        maskView.addView(loadingView);

        View errorView = null;
        if (YPPDoricInit.getInstance().getDefaultStatusViewCreator() != null) {
            errorView = YPPDoricInit.getInstance().getDefaultStatusViewCreator().createErrorView(getActivity());
            // A custom error view is kept only if it contains both a retry view and tvBack.
            // Otherwise the built-in layout is used, because tvBack gets the dismiss listener
            // below.
            if (errorView != null) {
                if (errorView.findViewById(R.id.doric_mask_error_retry) == null
                        || errorView.findViewById(R.id.tvBack) == null) {
                    LogUtil.d("Doric ErrorView : doric_mask_error_retry  or tvBack  is  null");
                    errorView = null;
                }
            }
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_error_view, null);
        }

        errorView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 10485, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(38493);
                dismiss();
                AppMethodBeat.o(38493);
            }
        });
        errorView.setId(R.id.doric_mask_error);
        maskView.addView(errorView);
        AppMethodBeat.o(38816);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 10494, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(38535);
        // Fills source, bundle, alias, extra and hideWindowTranslucent from the arguments before
        // super.onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(38535);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 10494, 2);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(38810);
        View view = inflater.inflate(R.layout.doriccommon_dialog_fragment, container, false);
        AppMethodBeat.o(38810);
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(38833);
        super.onDestroy();
        // The panel's destroy is forwarded when there is no activity or the activity is not
        // finishing. It is skipped when the activity is finishing.
        if (getActivity() == null || !getActivity().isFinishing()) {
            doricPanel.onActivityDestroy();
        }
        AppMethodBeat.o(38833);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(38832);
        super.onPause();
        // Depends on onViewCreated having set doricPanel.
        doricPanel.onActivityPause();
        AppMethodBeat.o(38832);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(38830);
        super.onResume();
        doricPanel.onActivityResume();
        AppMethodBeat.o(38830);
    }

    @Override
    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(38806);
        super.onStart();
        // Runs after super.onStart on every start. initDialogConfig returns early if there is no
        // dialog or window.
        initDialogConfig();
        AppMethodBeat.o(38806);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{view, savedInstanceState}, this, false, 10494, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(38812);
        super.onViewCreated(view, savedInstanceState);
        // The mask views must be found before initStatusView adds children to maskView. doricPanel
        // must be set before loadJSBundle, whose callback configures it.
        maskView = view.findViewById(R.id.doric_mask);
        maskContainer = view.findViewById(R.id.maskContainer);
        initStatusView();
        doricPanel = view.findViewById(R.id.doric_panel);
        loadJSBundle();
        AppMethodBeat.o(38812);
    }

    @Override
    public void pop() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10494, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(38827);
        // Closes the Dialog directly and does nothing when there is none.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        AppMethodBeat.o(38827);
    }

    @Override
    public void push(String s, String s1, String s2) {

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (PatchDispatcher.dispatch(new Object[]{manager, tag}, this, false, 10494, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(38819);
        // Any exception from showing is printed and swallowed, so the caller gets no signal that
        // the dialog did not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(38819);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        if (PatchDispatcher.dispatch(new Object[]{manager, tag}, this, false, 10494, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(38823);
        try {
            super.showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(38823);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{transaction, tag}, this, false, 10494, 6);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(38821);
        try {
            // Returns the value from super.show, or -1 when showing throws.
            int show = super.show(transaction, tag);
            AppMethodBeat.o(38821);
            return show;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(38821);
        return -1;
    }
}
