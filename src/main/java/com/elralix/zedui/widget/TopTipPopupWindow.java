/*
 * Shows a short text tip above a given view in a PopupWindow. show schedules the work on the
 * view's queue after a delay. createPopupWindow inflates the tip content into the anchorView
 * field, the offsets are computed from that content's size, and showPopup displays the tip only
 * while the hosting Activity is not finishing.
 */
package com.elralix.zedui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;

/**
 * desc:popupWindow
 */
public class TopTipPopupWindow {

      /**
       * The view's width and height are read when the delayed task runs, not when show is called.
       */
      private static final long DELAY_MILLIS = 200;

      public static TopTipPopupWindow create() {
            AppMethodBeat.i(23178);
            TopTipPopupWindow topTipPopupWindow = new TopTipPopupWindow();
            AppMethodBeat.o(23178);
            return topTipPopupWindow;
      }

      /**
       * Content view of the most recent popup. Each createPopupWindow call overwrites it, and show
       * reads it to compute the offsets.
       */
      View anchorView;

      private TopTipPopupWindow() {

      }

      public void show(final View view, final String text) {
            AppMethodBeat.i(23179);
            view.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                        AppMethodBeat.i(23177);
                        PopupWindow tipPop = createPopupWindow(view, text);
                        // createPopupWindow has to run first so that anchorView holds this tip.
                        // The x offset centres the tip: a 200 px view and a 120 px tip give 40.
                        // showAsDropDown places the tip below the view, so the y offset lifts it
                        // by the view height, the tip height and a 4 dp gap: 48 + 30 + 12 gives
                        // -90.
                        showPopup(view, tipPop, (view.getWidth() - DensityUtil.getViewWidth(anchorView)) / 2, -(view.getHeight() + DensityUtil.getViewHeight(anchorView) + DensityUtil.dp2px(view.getContext(), 4)));
                        AppMethodBeat.o(23177);
                  }
            }, DELAY_MILLIS);
            AppMethodBeat.o(23179);
      }

      private void showPopup(View view, PopupWindow tipPop, int xoff, int yoff) {
            AppMethodBeat.i(23180);
            // The delayed task may run after the screen starts closing. In that case, or when the
            // context is not an Activity, the tip is dropped and not shown.
            if (null != view && null != view.getContext() && view.getContext() instanceof Activity && !((Activity) view.getContext()).isFinishing()) {
                  tipPop.showAsDropDown(view, xoff, yoff);
            }
            AppMethodBeat.o(23180);
      }

      private PopupWindow createPopupWindow(View view, String text) {
            AppMethodBeat.i(23181);
            PopupWindow tipPop = new PopupWindow(view.getContext());
            tipPop.setOutsideTouchable(true);
            tipPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPop.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.transparent_drawable));
            anchorView = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_window_top_tip, null);
            TextView tvText = anchorView.findViewById(R.id.tvText);
            // Adds 12 dp of horizontal padding and 8 dp of vertical padding around the tip text.
            tvText.setPadding(DensityUtil.dp2px(view.getContext(), 12), DensityUtil.dp2px(view.getContext(), 8),
                    DensityUtil.dp2px(view.getContext(), 12), DensityUtil.dp2px(view.getContext(), 8));
            tvText.setText(text);
            tipPop.setContentView(anchorView);
            AppMethodBeat.o(23181);
            return tipPop;
      }
}
