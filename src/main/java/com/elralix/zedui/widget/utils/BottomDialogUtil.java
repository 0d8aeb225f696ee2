/*
 * Builds a full-width dialog anchored to the bottom of the screen that lists tappable text rows,
 * with an optional header and a cancel row. Each public show method fills in defaults and
 * delegates to the next, ending in createBottomDialog. That method inflates the layout, sizes the
 * window, binds DialogItem rows through an anonymous adapter and wires the click handlers. None of
 * these methods calls show(), so the caller must show the returned dialog, and the handlers ignore
 * taps while it is not showing. A row tap closes the dialog and then forwards the tapped position
 * to the caller's listener; row 0 only closes it when shouldDismissWhenFirstClick is true.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.zedui.R;
import com.velvatra.util.base.ResourceUtils;

import java.util.ArrayList;

public class BottomDialogUtil {

    /**
     * Holds one row's display data, which the adapter's bindItem reads each time a row view is
     * bound.
     */
    public static class DialogItem {
        /**
         * Color resource for the row text, resolved on every bind.
         */
        @ColorRes
        int textColorRes;
        /**
         * String resource shown as the icon's text; 0 means the icon view is hidden for this row.
         */
        @StringRes
        int iconTextRes;
        String text;
        /**
         * Color of the icon text, read only when iconTextRes is non-zero.
         */
        @ColorRes
        int iconColorRes;
        public String extra;
        /**
         * Passed to TextView.setTextSize(float), so it is in sp; 0 skips the call.
         */
        int textSize;

        /**
         * Text-only row: both icon fields are 0, which bindItem treats as no icon, and extra is
         * empty.
         */
        public DialogItem(@ColorRes int textColorRes, String text, int textSize) {
            this(textColorRes, text, 0, 0, textSize, "");
        }

        public DialogItem(@ColorRes int textColorRes, String text, @StringRes int iconTextRes, @ColorRes int iconColorRes, int textSize) {
            this(textColorRes, text, iconTextRes, iconColorRes, textSize, "");
        }

        public DialogItem(@ColorRes int textColorRes, String text, @StringRes int iconTextRes, @ColorRes int iconColorRes, int textSize, String extra) {
            this.textColorRes = textColorRes;
            this.iconColorRes = iconColorRes;
            this.iconTextRes = iconTextRes;
            this.text = text;
            this.textSize = textSize;
            this.extra = extra;
        }
    }

    /**
     * Wraps each string as a 16sp row in color_111111 with no icon; a null or empty array gives a
     * dialog with no rows. Passing true means the first row closes the dialog like every other
     * row.
     */
    public static Dialog showStringListDialog(Context context, BaseQuickAdapter.OnItemChildClickListener listener, String... items) {
        AppMethodBeat.i(23665);
        ArrayList<DialogItem> itemsList = new ArrayList<>();
        if (items != null && items.length > 0) {
            for (String item : items) {
                itemsList.add(new DialogItem(R.color.color_111111, item, 0, 0, 16));
            }
        }
        Dialog dialog = showItemListDialog(context, itemsList, listener, true);
        AppMethodBeat.o(23665);
        return dialog;
    }

    /**
     * Same as showItemListDialogWithCancel with no cancel callback; the cancel row still closes
     * the dialog.
     */
    public static Dialog showItemListDialog(Context context, ArrayList<DialogItem> items,
                                            final BaseQuickAdapter.OnItemChildClickListener listener,
                                            final Boolean shouldDismissWhenFirstClick) {
        AppMethodBeat.i(23666);
        Dialog dialog = showItemListDialogWithCancel(context, items, listener, null, shouldDismissWhenFirstClick);
        AppMethodBeat.o(23666);
        return dialog;
    }

    /**
     * Untitled variant: passes showTitle false and an empty title.
     */
    public static Dialog showItemListDialogWithCancel(Context context, ArrayList<DialogItem> items,
                                                      final BaseQuickAdapter.OnItemChildClickListener listener,
                                                      final View.OnClickListener cancelClick,
                                                      final Boolean shouldDismissWhenFirstClick) {
        AppMethodBeat.i(23667);
        Dialog dialog = showTitledItemListDialog(context, items, false, "", listener, cancelClick, shouldDismissWhenFirstClick);
        AppMethodBeat.o(23667);
        return dialog;
    }

    /**
     * Adds a plain title header with no description and no title icon.
     */
    public static Dialog showTitledItemListDialog(Context context, ArrayList<DialogItem> items,
                                                  Boolean showTitle, String title,
                                                  final BaseQuickAdapter.OnItemChildClickListener listener,
                                                  final View.OnClickListener cancelClick,
                                                  final Boolean shouldDismissWhenFirstClick) {
        AppMethodBeat.i(23668);
        Dialog dialog = createBottomDialog(context, items, showTitle, title, false, "",false, 0, 0, listener, cancelClick, shouldDismissWhenFirstClick);
        AppMethodBeat.o(23668);
        return dialog;
    }

    /**
     * The Boolean flags are unboxed, so showTitle, showTitleDesc and (when showTitleDesc is true)
     * showTitleIcon must not be null; shouldDismissWhenFirstClick is unboxed only when row 0 is
     * tapped.
     */
    public static Dialog createBottomDialog(Context context, ArrayList<DialogItem> items,
                                             Boolean showTitle, String title,
                                             Boolean showTitleDesc, String titleDesc,
                                             Boolean showTitleIcon, @StringRes int titleIconRes, @ColorRes int titleIconColorRes,
                                             final BaseQuickAdapter.OnItemChildClickListener listener,
                                             final View.OnClickListener cancelClick,
                                             final Boolean shouldDismissWhenFirstClick) {
        AppMethodBeat.i(23669);
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        //去除标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yuer_bottom_dialog_common_listitem);

        dialog.setCanceledOnTouchOutside(true);// 外部点击取消
        dialog.setCancelable(true);


        // Without a window the gravity, size and animation keep the style's defaults.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps every other window setting and changes
            // only the size: full width, and as tall as the content.
            lp.copyFrom(dialogWindow.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.MenuDialogAnimation);
        }

        // The described header wins: when showTitleDesc is true, showTitle is never checked, and
        // the title icon can only appear in this branch.
        if(showTitleDesc) {
            dialog.findViewById(R.id.llTitleContent2).setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle2);
            TextView tvTitleDesc = (TextView) dialog.findViewById(R.id.tvTitleDesc2);
            tvTitle.setText(title);
            tvTitleDesc.setText(titleDesc);

            if(showTitleIcon) {
                TextView icon = (TextView) dialog.findViewById(R.id.iconfont2);
                icon.setVisibility(View.VISIBLE);
                icon.setText(ResourceUtils.getString(titleIconRes));
                icon.setTextColor(ResourceUtils.getColor(titleIconColorRes));
            }
        } else if (showTitle) {
            dialog.findViewById(R.id.llTitleContent).setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
        }
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        TextView itemCancel = (TextView) dialog.findViewById(R.id.itemCancel);

        // convert simply delegates to bindItem for each row.
        BaseQuickAdapter<DialogItem, BaseViewHolder> adapter = new BaseQuickAdapter<DialogItem, BaseViewHolder>(R.layout.yuer_dialog_common_list_item, items) {
            @Override
            protected void convert(BaseViewHolder helper, DialogItem item) {
                AppMethodBeat.i(23664);
                bindItem(helper, item);
                AppMethodBeat.o(23664);
            }

            protected void bindItem(BaseViewHolder helper, DialogItem l) {
                AppMethodBeat.i(23663);
                ConstraintLayout cl = (ConstraintLayout) helper.getView(R.id.bottomDialogCl);
                TextView tv = (TextView) helper.getView(R.id.tvItem);
                TextView icon = (TextView) helper.getView(R.id.iconfont);
                // Registers the text view as a clickable child, so taps on the text go to the
                // child-click listener and taps elsewhere on the row go to the item-click
                // listener.
                helper.addOnClickListener(R.id.tvItem);
                // Only the row at adapter position 0 gets the rounded-top background; all other
                // rows get the plain one.
                if (helper.getAdapterPosition() == 0) {
                    cl.setBackgroundResource(R.drawable.zedui_selector_round16top_white_gray);
                } else {
                    cl.setBackgroundResource(R.drawable.zedui_selector_white_gray);
                }

                // The else branch matters because row views are recycled and may still show a
                // previous row's icon.
                if (l.iconTextRes != 0) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setText(ResourceUtils.getString(l.iconTextRes));
                    icon.setTextColor(ResourceUtils.getColor(l.iconColorRes));
                } else {
                    icon.setVisibility(View.GONE);
                }

                tv.setTextColor(ResourceUtils.getColor(l.textColorRes));
                // With no else branch, a recycled row keeps whatever size an earlier item set, so
                // 0 means leave the current size rather than reset it.
                if (l.textSize != 0) {
                    tv.setTextSize(l.textSize);
                }
                tv.setText(l.text);
                AppMethodBeat.o(23663);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Inset 0 makes each divider span the full list width.
        recyclerView.addItemDecoration(new CustomDecoration(context, RecyclerView.VERTICAL, R.drawable.bottom_dialog_divider, 0));
        recyclerView.setAdapter(adapter);

        // Both listeners share the same close-then-notify behaviour, so the caller's child-click
        // listener hears taps on the whole row as well as on the text.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(dialog, shouldDismissWhenFirstClick, listener, adapter, view, position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(dialog, shouldDismissWhenFirstClick, listener, adapter, view, position);
            }
        });

        // The cancel row always closes the dialog, with or without a callback.
        itemCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancelClick(dialog, cancelClick, v);
            }
        });

        AppMethodBeat.o(23669);
        return dialog;
    }

    /**
     * Closes the dialog before running cancelClick, so the callback sees it already dismissed; a
     * null callback only closes it.
     */
    private static void handleCancelClick(Dialog d, View.OnClickListener cancelClick, View v) {
        AppMethodBeat.i(23670);
        d.dismiss();
        if (cancelClick != null) {
            cancelClick.onClick(v);
        }
        AppMethodBeat.o(23670);
    }

    /**
     * The isShowing check drops taps that arrive after the dialog has closed. Example with the
     * flag false: tapping row 0 leaves the dialog open and calls the listener with 0; tapping row
     * 2 closes it and calls the listener with 2.
     */
    private static void handleItemClick(Dialog d, Boolean shouldDismissWhenFirstClick, BaseQuickAdapter.OnItemChildClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(23671);
        if (d.isShowing()) {
            if (position != 0 || shouldDismissWhenFirstClick) {
                d.dismiss();
            }
            if (listener != null) {
                listener.onItemChildClick(adapter, view, position);
            }
        }
        AppMethodBeat.o(23671);
    }

    /**
     * Same logic as handleItemClick, applied to taps on the registered text view.
     */
    private static void handleItemChildClick(Dialog d, Boolean shouldDismissWhenFirstClick, BaseQuickAdapter.OnItemChildClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(23671);
        if (d.isShowing()) {
            if (position != 0 || shouldDismissWhenFirstClick) {
                d.dismiss();
            }
            if (listener != null) {
                listener.onItemChildClick(adapter, view, position);
            }
        }
        AppMethodBeat.o(23671);
    }

}
