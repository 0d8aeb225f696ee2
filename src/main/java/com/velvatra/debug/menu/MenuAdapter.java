/*
 * Renders DebugItem rows as a title and a status, and turns a tap into the action chosen by the
 * item's requestCode. onBindViewHolder attaches an ItemClickListener that captures the item at
 * bind time. Its onClick branches on the code to open a route through ARouter, toggle a feature
 * whose on/off state is persisted in DebugSP, or start a screen for a result on the hosting
 * activity. The items list is shared with that activity and replaced through setItems, and the
 * toggle handlers change an item's status in place and refresh every row. Each method first
 * consults PatchDispatcher.dispatch and skips its body when isSupported.
 */
package com.velvatra.debug.menu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;
import com.velvatra.debug.bean.DebugItem;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.config.MockStatus;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.debug.schemewatch.SchemeWatchWindowUtil;
import com.velvatra.debugservice.DebugService;
import com.velvatra.doric.common.YPPCommonLibrary;

import java.util.List;

import pub.doric.devkit.DoricDev;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.VH> {

    public List<DebugItem> items;
    public Activity activity;

    public MenuAdapter(Activity activity, List<DebugItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(List<DebugItem> items) {
        if (!PatchDispatcher.dispatch(new Object[]{items}, this, false, 8444, 0).isSupported) {
            this.items = items;
            // notifyDataSetChanged rebinds every row, which also recreates each row's click
            // listener against the new list.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8444, 6);
        // A null list reports zero rows, so the adapter is usable before the activity has loaded
        // its items.
        return patchResult.isSupported ? ((Integer) patchResult.result).intValue() : items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!PatchDispatcher.dispatch(new Object[]{holder, new Integer(position)}, this, false, 8444, 2).isSupported) {
            holder.titleView.setText(items.get(position).title);
            holder.statusView.setText(items.get(position).status);
            // A new listener is made on each bind so it holds the item currently at this position.
            holder.itemView.setOnClickListener(new ItemClickListener(position));
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent, new Integer(viewType)}, this, false, 8444, 1);
        if (patchResult.isSupported) {
            return (MenuAdapter.VH) patchResult.result;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_main_item_layout, parent, false);

            VH viewHolder = new VH(view);
            return viewHolder;
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView statusView;

        public VH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_text);
            statusView = itemView.findViewById(R.id.item_text_status);
        }
    }

    public class ItemClickListener implements View.OnClickListener {

        public DebugItem item;

        public ItemClickListener(int position) {
            // Reads the item once at construction; taps use this captured item even if the list is
            // later swapped, until the row is rebound.
            item = items.get(position);
        }

        @Override
        public void onClick(View v) {
            if (!PatchDispatcher.dispatch(new Object[]{v}, this, false, 8442, 0).isSupported) {
                String route = item.route;
                int code = item.requestCode;
                // Items with an empty or null route do nothing, including codes such as 12 or 6
                // whose branches never read the route.
                if (!TextUtils.isEmpty(route)) {
                    // Codes are tested in this order; any other code below 1000 that is not listed
                    // simply navigates to the route.
                    if (code == 0) {
                        toggleFloatWindow(route);
                    } else if (code == 12) {
                        String env = DebugSP.get("key_api_env", ApiEnv.PRO.getValue());
                        String ip = DoricDev.getInstance().getIP();
                        if (!ip.equals("0.0.0.0")) {
                            String url = "doric-dev.example/?devIp=" + ip;
                            if (ApiEnv.UAT.getValue().equals(env)) {
                                url = "http://uat-" + url;
                            } else if (ApiEnv.DEV.getValue().equals(env)) {
                                url = "http://test-" + url;
                            }

                            ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
                        }

                    } else if (code == 6) {
                        DoricDev.getInstance().openDevMode();
                        YPPCommonLibrary.isDevMode = true;
                    } else if (code == 5) {
                        notifyDataSetChanged();
                        SchemeWatchWindowUtil.show();
                    } else if (code == 4) {
                        toggleImageMonitor(v, item, route);
                    } else if (code == 10) {
                        String url = "https://test-web.debugsite.example/webDebug";
                        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
                    } else if (code == 11) {
                        toggleScreenShot(v, item, route);
                    } else if (code == 13) {
                        ARouter.getInstance().build("/doric/container").withString("bundle", "LivePlayground_TShowPlayInfo").navigation();
                    } else if (code >= 1000) {
                        // Started for a result on the host activity with the item's own code, so
                        // that activity's onActivityResult sees it; DebugMenuActivity reloads mock
                        // statuses only for 1001.
                        ARouter.getInstance().build(route).navigation(MenuAdapter.this.activity, item.requestCode);
                    } else {
                        ARouter.getInstance().build(route).navigation();
                    }

                }
            }
        }

        public final void toggleFloatWindow(String item) {
            if (!PatchDispatcher.dispatch(new Object[]{item}, this, false, 8442, 1).isSupported) {
                // Only the route value floatwindow acts: an enabled DebugService is refreshed,
                // otherwise it is attached to the host activity; other code 0 routes are ignored.
                if (TextUtils.equals("floatwindow", item)) {
                    if (DebugService.getInstance().isEnabled()) {
                        DebugService.getInstance().refresh();
                    } else {
                        DebugService.getInstance().attachActivity(MenuAdapter.this.activity);
                    }

                }
            }
        }
    }

    public final void toggleImageMonitor(View v, DebugItem item, String route) {
        if (!PatchDispatcher.dispatch(new Object[]{v, item, route}, this, false, 8444, 3).isSupported) {
            if (v.getContext() != null) {
                // Any status other than OPEN, including null, counts as off, so a tap turns the
                // monitor on; OPEN turns it off.
                boolean register = !MockStatus.OPEN.getValue().equals(item.status);
                DebugSP.put("key_image_monitor", register);
                // Mutates the shared item so the new status shows after the refresh and stays
                // until the list is reloaded.
                item.status = !register ? MockStatus.CLOSE.getValue() : MockStatus.OPEN.getValue();
                this.notifyDataSetChanged();
                // The target route receives the new state as the isRegister extra, and the toast
                // then announces it.
                ARouter.getInstance().build(route).withBoolean("isRegister", register).navigation();
                Toast.makeText(this.activity, register ? "图片监控已打开" : "图片监控已关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void toggleScreenShot(View v, DebugItem item, String route) {
        if (!PatchDispatcher.dispatch(new Object[]{v, item, route}, this, false, 8444, 5).isSupported) {
            if (v.getContext() != null) {
                // Same toggle rule as toggleImageMonitor, but persisted under key_screen_shot.
                boolean register = !MockStatus.OPEN.getValue().equals(item.status);
                DebugSP.put("key_screen_shot", register);
                item.status = !register ? MockStatus.CLOSE.getValue() : MockStatus.OPEN.getValue();
                this.notifyDataSetChanged();
                ARouter.getInstance().build(route).withBoolean("isRegister", register).navigation();
                Toast.makeText(this.activity, register ? "H5截图已打开" : "H5截图已关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
