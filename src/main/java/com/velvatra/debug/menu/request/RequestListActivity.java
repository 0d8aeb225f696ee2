/*
 * Screen listing captured requests. It builds a RequestAdapter over RequestDataHelper's list, and
 * the adapter registers itself as the helper's listener. The clear button empties the helper, and
 * the helper's notification refreshes the adapter. onDestroy removes the listener so the singleton
 * stops holding the adapter and, through it, this activity.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;

@Route(path = "/debug/menu/request")
public class RequestListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RequestAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8459, 0);
        if (patchResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_request_list_activity);

        initRecyclerView();

        // onClearClicked can be static because it touches only the singleton.
        findViewById(R.id.debug_request_btn)
                .setOnClickListener(RequestListActivity::onClearClicked);
    }

    @Override
    public void onDestroy() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8459, 2);
        if (patchResult.isSupported) {
            return;
        }
        super.onDestroy();
        // Without this, the singleton would keep its listener and call into the adapter of a
        // destroyed screen.
        RequestDataHelper.getInstance().setListener(null);
    }

    public static void onClearClicked(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, null, true, 8459, 3);
        if (patchResult.isSupported) {
            return;
        }
        RequestDataHelper.getInstance().clear();
    }

    public final void initRecyclerView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8459, 1);
        if (patchResult.isSupported) {
            return;
        }
        recyclerView = findViewById(R.id.debug_request_recyclerView);

        // The adapter copies this list and subscribes to later changes in its constructor.
        adapter = new RequestAdapter(this, RequestDataHelper.getInstance().getItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
