/*
 * Builds a dialog pinned to the bottom of the screen that lists text rows in a RecyclerView above
 * a separate cancel row. The convenience methods turn plain strings into DialogItem entries with
 * no colour and pass them to buildBottomDialog. That method sets up the window, the adapter and
 * both click paths. A row click or a cancel click first dismisses the dialog and then calls the
 * caller's listener if one was given.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ResourceUtils;

import java.util.ArrayList;

public class BottomDialogUtil {


    /**
     * 创建底部弹窗
     */
    public static Dialog createBottomDialog(Context context, BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener, String... texts) {
        AppMethodBeat.i(26046);
        ArrayList<DialogItem> dialogItems = new ArrayList<>();
        // Null or empty texts leave the list empty, so the dialog shows only the cancel row.
        if (texts != null && texts.length > 0) {
            for (String text : texts) {
                // -1 fails the textColor > 0 test in convert, so these rows use the default
                // colour.
                dialogItems.add(new DialogItem(-1, text));
            }
        }
        Dialog dialog = createBottomDialogFromItems(context, dialogItems, onItemChildClickListener);
        AppMethodBeat.o(26046);
        return dialog;
    }

    public static Dialog createBottomDialogWithCancel(Context context, BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener,
                                                      View.OnClickListener onClickListener, String... texts) {
        AppMethodBeat.i(26047);
        ArrayList<DialogItem> dialogItems = new ArrayList<>();
        if (texts != null && texts.length > 0) {
            for (String text : texts) {
                dialogItems.add(new DialogItem(-1, text));
            }
        }
        // Unlike createBottomDialog, this forwards the cancel row's listener; in both cases
        // tapping cancel dismisses the dialog.
        Dialog dialog = buildBottomDialog(context, dialogItems, onItemChildClickListener, onClickListener);
        AppMethodBeat.o(26047);
        return dialog;
    }

    public static Dialog createBottomDialogFromItems(Context context, ArrayList<DialogItem> dialogItems, BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        AppMethodBeat.i(26048);
        // A null cancel listener still leaves the cancel row working: dismissAndNotify dismisses
        // and skips the callback.
        Dialog dialog = buildBottomDialog(context, dialogItems, onItemChildClickListener, null);
        AppMethodBeat.o(26048);
        return dialog;
    }

    public static Dialog buildBottomDialog(Context context, ArrayList<DialogItem> dialogItems,
                                           BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener, View.OnClickListener onClickListener) {
        AppMethodBeat.i(26049);
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_listitem);
        // Touching outside or pressing back also closes the dialog, and neither of those paths
        // calls the caller's listeners.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Starts from the window's current attributes so only width and height change: full
            // width, height wrapped to the list, anchored at the bottom by the gravity set above.
            params.copyFrom(window.getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.MenuDialogAnimation);
        }
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        TextView itemCancel = dialog.findViewById(R.id.itemCancel);

        BaseQuickAdapter<DialogItem, BaseViewHolder> adapter = new BaseQuickAdapter<DialogItem, BaseViewHolder>(R.layout.dialog_common_list_item, dialogItems) {
            @Override
            protected void convert(BaseViewHolder holder, DialogItem item) {
                AppMethodBeat.i(26043);
                TextView tvItem = (TextView) holder.e(R.id.tvItem);
                holder.b(R.id.tvItem);
                // Row backgrounds depend on position so the rows read as one rounded block. With 3
                // rows, row 0 gets the top-rounded drawable, row 1 the square one and row 2 the
                // bottom-rounded one; a single row gets the fully rounded drawable.
                int size = getItemCount();
                int adapterPosition = holder.getAdapterPosition();
                if (size == 1){
                    tvItem.setBackgroundResource(R.drawable.common_selector_round15_white_gray);
                }else if(adapterPosition == 0){
                    tvItem.setBackgroundResource(R.drawable.common_selector_round15top_white_gray);
                } else if(adapterPosition == size -1){
                    tvItem.setBackgroundResource(R.drawable.common_selector_round15bottom_white_gray);
                } else {
                    tvItem.setBackgroundResource(R.drawable.common_selector_white_gray);
                }
                // A positive textColor is passed to ResourceUtils.getColor in place of
                // R.color.color_FF0076FF; the -1 set by the string helpers, or 0, falls back to
                // that default.
                tvItem.setTextColor(ResourceUtils.getColor(item.textColor > 0 ? item.textColor : R.color.color_FF0076FF));
                tvItem.setText(item.text);
                AppMethodBeat.o(26043);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new CustomDecoration(context, 1, R.drawable.dongtai_detail_divider,0));
        recyclerView.setAdapter(adapter);

        // Every child click calls dismiss() before forwarding adapter, view and position, so the
        // caller's listener need not close the dialog itself.
        adapter.a(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppMethodBeat.i(26045);
                dialog.dismiss();
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(adapter, view, position);
                }
                AppMethodBeat.o(26045);
            }
        });

        itemCancel.setOnClickListener(view -> dismissAndNotify(dialog, onClickListener, view));
        AppMethodBeat.o(26049);
        return dialog;
    }

    /**
     * Dismisses before notifying, the same order used for row clicks.
     */
    private static void dismissAndNotify(Dialog dialog, View.OnClickListener onClickListener, View view) {
        AppMethodBeat.i(26050);
        dialog.dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        AppMethodBeat.o(26050);
    }

    /**
     * One row of the list; its fields are read directly by the adapter in buildBottomDialog.
     */
    public static class DialogItem {
        @ColorInt
        int textColor;
        String text;

        public DialogItem(int textColor, String text) {
            this.textColor = textColor;
            this.text = text;
        }
    }
}
