// Stand-in for the Doric page fragment: loads the page's JS bundle into a DoricPanel, showing the loading view meanwhile and the error view (its retry view loads again) on failure.
package pub.doric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.utils.DoricLog;

public class DoricFragment extends Fragment {
    private DoricPanel doricPanel;
    private FrameLayout maskContainer;
    private View loadingView;
    private View errorView;

    public static DoricFragment newInstance(String source, String alias, String extra) {
        DoricFragment fragment = new DoricFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("alias", alias);
        args.putString("extra", extra);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setErrorView(View view) {
        errorView = view;
    }

    public DoricPanel getDoricPanel() {
        return doricPanel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        doricPanel = new DoricPanel(inflater.getContext());
        maskContainer = new FrameLayout(inflater.getContext());
        root.addView(doricPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(maskContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    private void load() {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        showMask(loadingView);
        DoricJSLoaderManager.getInstance().loadJSBundle(args.getString("source")).setCallback(new AsyncResult.Callback<String>() {
            @Override
            public void onResult(final String script) {
                runOnView(() -> {
                    doricPanel.config(script, args.getString("alias"), args.getString("extra"));
                    showMask(null);
                });
            }

            @Override
            public void onError(Throwable t) {
                DoricLog.e("DoricFragment load JS error: %s", t.getLocalizedMessage());
                runOnView(() -> {
                    showMask(errorView);
                    int retryId = getResources().getIdentifier("doric_mask_error_retry", "id", requireContext().getPackageName());
                    View retry = errorView == null || retryId == 0 ? null : errorView.findViewById(retryId);
                    if (retry != null) {
                        retry.setOnClickListener(v -> load());
                    }
                });
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void runOnView(Runnable action) {
        if (getActivity() != null && doricPanel != null) {
            getActivity().runOnUiThread(action);
        }
    }

    private void showMask(View mask) {
        maskContainer.removeAllViews();
        if (mask != null) {
            if (mask.getParent() instanceof ViewGroup) {
                ((ViewGroup) mask.getParent()).removeView(mask);
            }
            maskContainer.addView(mask);
        }
        maskContainer.setVisibility(mask != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        doricPanel.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        doricPanel.onActivityPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        doricPanel.onActivityDestroy();
    }
}
