/*
 * Shows one captured request. ARouter injects the RequestItem passed as requestData, initView
 * looks up the URL and header text views and two JsonRecyclerView panes, and loadRequest fills
 * them. The request JSON is bound at once, while the response JSON is bound 50 ms later through
 * postDelayed on its own view. Each method first offers its arguments to PatchDispatcher and
 * returns early when the result is marked supported.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;
import com.velvatra.debug.jsonviewer.JsonRecyclerView;

@Route(path = "/debug/request/viewer")
public class RequestViewerActivity extends AppCompatActivity {

    @Autowired(name = "requestData")
    public RequestItem requestItem;

    public TextView urlText;
    public TextView headerText;
    public JsonRecyclerView requestView;
    public JsonRecyclerView responseView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8462, 0);
        if (patchResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Injection must come before loadRequest, which reads requestItem.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.debug_request_viewer_activity);
        // initView must run before loadRequest; otherwise the view fields are still null.
        initView();
        loadRequest();
    }

    public final void initView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8462, 2);
        if (patchResult.isSupported) {
            return;
        }
        urlText = findViewById(R.id.debug_request_view_url);
        headerText = findViewById(R.id.debug_request_view_header);
        requestView = findViewById(R.id.debug_request_view_request);
        responseView = findViewById(R.id.debug_request_view_response);
    }

    public final void loadRequest() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8462, 1);
        if (patchResult.isSupported) {
            return;
        }
        // When the screen is opened without the extra, it stays empty.
        if (requestItem == null) {
            return;
        }
        String request = requestItem.request;
        String response = requestItem.response;
        urlText.setText(requestItem.url);
        headerText.setText(requestItem.header);
        // Only the request body is null-checked; the response is bound whatever its value.
        if (request != null) {
            requestView.bindJson(request);
        }
        // request and response were read into locals above, so the Runnable captures their values
        // as they are now.
        responseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8461, 0);
                if (patchResult.isSupported) {
                    return;
                }
                responseView.bindJson(response);
            }
        }, 50);
    }

}
