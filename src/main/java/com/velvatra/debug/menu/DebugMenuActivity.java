/*
 * Hosts the debug menu: onCreate sets up the status bar, inflates the layout and calls initViews,
 * which wires a RecyclerView to a MenuAdapter and then calls initData to load the DebugItem list.
 * The adapter is handed this activity, so items with request codes of 1000 or more are started for
 * a result here. onActivityResult refreshes the list only when request code 1001 comes back. Each
 * method first asks PatchDispatcher.dispatch and skips its own body when the dispatch reports
 * isSupported.
 */
package com.velvatra.debug.menu;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.debug.R;
import com.velvatra.debug.bean.DebugDataHelper;
import com.velvatra.debug.bean.DebugItem;
import com.velvatra.lux.utils.LuxStatusBarHelper;

import java.util.List;

@Route(path = "/debug/menu")
public class DebugMenuActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    /**
     * Still null when initViews builds the adapter; initData fills it afterwards, and until then
     * the adapter reports zero rows.
     */
    public List<DebugItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 8441, 0).isSupported) {
            super.onCreate(savedInstanceState);
            LuxStatusBarHelper.INSTANCE.setupStatusBar(this);
            ARouter.getInstance().inject(this.getApplicationContext());
            setContentView(R.layout.debug_menu_activity);
            initViews();
        }
    }

    public final void initViews() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 8441, 1).isSupported) {
            recyclerView = findViewById(R.id.main_recyclerView);
            adapter = new MenuAdapter(this, items);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            initData();
        }
    }

    public final void initData() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 8441, 3).isSupported) {
            // Only this field gets the new list reference, so the adapter must be handed the same
            // list next or it keeps showing the old one.
            items = DebugDataHelper.getDebugItems(this);
            adapter.setItems(items);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (!PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, false, 8441, 4).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1001) {
                DebugDataHelper.initMockStatus(items);
                adapter.setItems(items);
            }
        }
    }
}
