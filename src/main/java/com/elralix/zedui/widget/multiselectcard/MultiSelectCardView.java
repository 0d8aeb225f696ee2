/*
 * Builds a titled grid of selectable cards, shows it inside a dialog and returns the edited
 * selection to a listener. setData copies the caller's items, creates or refreshes the adapter and
 * clamps the selection limit. show then hosts this view in a MultiSelectFragment on the activity's
 * support fragment manager. Taps change the adapter's count, which refreshes the title through the
 * DataListener; Save passes the copied list to onResult and closes, while Close only closes.
 * setData must run before show for the result listener to reach the adapter, because show hands it
 * over only when an adapter exists.
 */
package com.elralix.zedui.widget.multiselectcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;
import com.elralix.zedui.widget.utils.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiSelectCardView extends LinearLayout {

    private TextView titleView;
    private RecyclerView recyclerView;
    private MultiSelectCardAdapter adapter;
    private OnResultListener resultListener;
    /**
     * Non-null only after show has created a dialog; show uses it to ignore repeat calls, and
     * dismiss clears it.
     */
    private MultiSelectFragment fragment;

    public MultiSelectCardView(Context context) {
        super(context);
        AppMethodBeat.i(23478);
        init(context);
        AppMethodBeat.o(23478);
    }

    public void init(Context context) {
        AppMethodBeat.i(23478);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates with attachToRoot true, so the layout's children become children of this
        // LinearLayout and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_interst_card, this, true);

        titleView = findViewById(R.id.tvTitle);
        recyclerView = findViewById(R.id.rvData);
        findViewById(R.id.tvSave).setOnClickListener(this::onSaveClick);
        findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);
        AppMethodBeat.o(23478);

    }

    private void onSaveClick(View view) {
        AppMethodBeat.i(23483);
        // Hands back the adapter's copies rather than the caller's objects, so the caller must
        // read the new flags from this list.
        if (resultListener != null && adapter != null) {
            resultListener.onResult(adapter.getData(), true);
        }
        dismiss();
        AppMethodBeat.o(23483);
    }

    private void onCloseClick(View view) {
        AppMethodBeat.i(23483);
        dismiss();
        AppMethodBeat.o(23483);
    }

    /**
     * 返回消息窗显示状态
     */
    public boolean isShowing2() {
        AppMethodBeat.i(23479);
        // False when the dialog was never shown, was already dismissed, or the fragment has no
        // dialog yet.
        if (fragment != null && fragment.getDialog() != null) {
            boolean showing = fragment.getDialog().isShowing();
            AppMethodBeat.o(23479);
            return showing;
        }
        AppMethodBeat.o(23479);
        return false;
    }

    /**
     * 传入数据源和控制选择数量
     */
    public void setData(List<IMultiSelectItem> data, int maxCount) {
        AppMethodBeat.i(23480);
        if (data == null) {
            data = new ArrayList<>();
        }
        // Wraps each item in a SelectItem copy, so toggles in the grid leave the caller's objects
        // unchanged.
        List<IMultiSelectItem> selectItems = new LinkedList<>();
        for (IMultiSelectItem i :
                data) {
            selectItems.add(new SelectItem(i));
        }

        // The adapter, the 3-column layout and the 16dp spacing decoration are set up only on the
        // first call. Later calls just swap the data, so decorations do not stack up.
        if (adapter == null) {
            adapter = new MultiSelectCardAdapter(selectItems);
            adapter.setDataListener(new MultiSelectCardAdapter.DataListener() {
                @Override
                public void onDataChanged() {
                    AppMethodBeat.i(23477);
                    updateTitle();
                    AppMethodBeat.o(23477);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

            recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, DensityUtil.dp2px(16.0F), true));
        } else {
            adapter.setNewData(selectItems);
        }

        // Clamps the limit to the item count; for example, 5 items with maxCount 8 gives a limit
        // of 5.
        int max = maxCount > selectItems.size() ? selectItems.size() : maxCount;
        // Seeds the count from preselected items. If 4 are preselected with a limit of 3, new
        // selections are refused until deselections bring the count below 3.
        adapter.setSelectedCount(countSelected(selectItems));
        adapter.setMaxCount(max);
        updateTitle();
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(23480);
    }

    private int countSelected(List<IMultiSelectItem> selectItems) {
        AppMethodBeat.i(23481);
        int count = 0;
        for (IMultiSelectItem i :
                selectItems) {
            if (i.isSelected()) {
                count++;
            }

        }
        AppMethodBeat.o(23481);
        return count;
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private void updateTitle() {
        AppMethodBeat.i(23482);
        if (adapter != null) {
            // Fills the title string with the selected count and then the limit, for example 2 and
            // 5.
            titleView.setText(String.format(getResources().getString(R.string.interest_card_title), adapter.getSelectedCount(), adapter.getMaxCount()));
        }
        AppMethodBeat.o(23482);
    }

    /**
     * 主动关闭窗口
     */
    public void dismiss() {
        AppMethodBeat.i(23482);
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        // Cleared even when it is already null, so the next show builds a fresh fragment.
        fragment = null;
        AppMethodBeat.o(23482);
    }

    /**
     * 显示选择窗口
     */
    public void show() {
        AppMethodBeat.i(23482);
        if (fragment != null) {
            AppMethodBeat.o(23482);
            return;
        }
        FragmentManager fragmentManager = null;
        // Only a FragmentActivity context can host the dialog; with any other context, show does
        // nothing.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            AppMethodBeat.o(23482);
            return;
        }
        fragment = new MultiSelectFragment(this);
        // Not cancelable, so only Save, Close or dismiss end the dialog.
        fragment.setCancelable(false);
        if (adapter != null) {
            // A listener set after this call reaches the adapter only on the next show.
            adapter.setResultListener(resultListener);
        }
        String tag = "multiSelect";
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);
        if (!fragment.isAdded() || fragmentByTag == null) {
            fragment.show(fragmentManager, tag);
        } else {
            fragmentManager.beginTransaction().show(fragment);
        }
        AppMethodBeat.o(23482);
    }

    public interface OnResultListener {
        void onResult(List<IMultiSelectItem> data, boolean closeByClick);

        void onSelectLimit();
    }
}
