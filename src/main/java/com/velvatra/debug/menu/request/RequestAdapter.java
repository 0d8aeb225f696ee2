/*
 * RecyclerView adapter listing captured requests from RequestDataHelper. Each row shows the URL's
 * path, the result code coloured by whether it equals 8000, and the delay. Tapping a row opens
 * /debug/request/viewer through ARouter with that RequestItem as the requestData extra. The
 * constructor registers a listener on the helper, so each change there replaces the adapter's list
 * with a fresh copy and redraws every row. Each method first offers its arguments to
 * PatchDispatcher and returns early when the result is marked supported, using that result when
 * the method returns a value.
 */
package com.velvatra.debug.menu.request;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;

import java.util.ArrayList;
import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.VH> {

    public Activity activity;
    public List<RequestItem> items;

    public RequestAdapter(Activity activity, List<RequestItem> itemsHolder) {
        this.activity = activity;
        // The adapter keeps its own copy, so its list does not change under RecyclerView when the
        // helper adds or removes entries.
        items = new ArrayList<>(itemsHolder);
        // setListener replaces any earlier listener, so only the newest adapter is notified.
        // Copying itemsHolder gives the current contents because the helper notifies with the same
        // list object that RequestListActivity passes in.
        RequestDataHelper.getInstance().setListener(requests -> {
            RequestAdapter.this.onDataChanged(itemsHolder, requests);
        });
    }

    /**
     * Copies the first list and hands the copy to updateItems.
     */
    private void onDataChanged(List changedItems, List requested) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{changedItems, requested}, this, false, 8454, 6);
        if (patchResult.isSupported) {
            return;
        }
        updateItems(new ArrayList<>(changedItems));
    }

    /**
     * Returns only the path part for display. For example, a full URL whose path is /v1/user
     * yields /v1/user without the scheme, host or query. A null or empty url, or one whose parsed
     * path is empty, is returned unchanged.
     */
    public final String extractPath(String url) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{url}, this, false, 8454, 4);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if ( !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String temp = uri.getPath();
            if ( !TextUtils.isEmpty(temp)) {
                return temp;
            }
        }
        return url;
    }

    @Override
    public int getItemCount() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8454, 5);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return items != null ? items.size() : 0;
    }

    public void updateItems(List<RequestItem> newItems) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{newItems}, this, false, 8454, 0);
        if (patchResult.isSupported) {
            return;
        }
        // Swaps the list reference and redraws every row, with no diffing.
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{holder, new Integer(position)}, this, false, 8454, 2);
        if (patchResult.isSupported) {
            return;
        }
        String url = extractPath(items.get(position).url);
        holder.urlView.setText(url);
        int code = items.get(position).code;
        // Appending "" turns the number into text. Passing the int itself to setText would be read
        // as a string resource id; the same applies to the delay below.
        holder.codeView.setText(code + "");
        setCodeColor(code, holder.codeView);
        long delay = items.get(position).delay;
        holder.delayView.setText(delay + "");
        // A new listener on each bind captures the item at this position at the time of binding.
        ItemClickListener listener = new ItemClickListener(position);
        holder.itemView.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent, new Integer(viewType)}, this, false, 8454, 1);
        if (patchResult.isSupported) {
            return (VH) patchResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself. The parent still
        // supplies the layout params.
        View itemView = inflater.inflate(R.layout.debug_request_item,
                                         parent,
                                         false);
        VH holder = new VH(itemView);
        return holder;
    }

    public final void setCodeColor(int code, TextView codeView) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(code), codeView}, this, false, 8454, 3);
        if (patchResult.isSupported) {
            return;
        }
        // Any code other than exactly 8000 gets the ff0000 colour resource; 8000 gets ff22f033.
        if (code != 8000) {
            codeView.setTextColor(activity.getResources().getColor(R.color.ff0000));
        } else {
            codeView.setTextColor(activity.getResources().getColor(R.color.ff22f033));
        }
    }

    /**
     * Inner class so its constructor can read the adapter's current list. It keeps the item, not
     * the position, so replacing the list later does not change what a tap opens.
     */
    public class ItemClickListener implements View.OnClickListener {

        public RequestItem item;

        public ItemClickListener(int position) {
            item = items.get(position);
        }

        @Override
        public void onClick(View v) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{v}, this, false, 8452, 0);
            if (patchResult.isSupported) {
                return;
            }
            // The item travels as a Serializable extra named requestData, which
            // RequestViewerActivity reads back under the same name.
            ARouter.getInstance().build("/debug/request/viewer")
                    .withSerializable("requestData", item)
                    .navigation();
        }
    }

    /**
     * Finds the row's three text views once per inflated view, so binding does not repeat
     * findViewById.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final TextView urlView;
        public final TextView codeView;
        public final TextView delayView;

        public VH(View itemView) {
            super(itemView);
            urlView = itemView.findViewById(R.id.item_text_url);
            codeView = itemView.findViewById(R.id.item_text_code);
            delayView = itemView.findViewById(R.id.item_text_delay);
        }
    }
}
