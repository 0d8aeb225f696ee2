/*
 * Installs a shared default look for LoadErrorEmptyView: an empty-state image and text, plus an
 * error layout inflated from this module's resources. setupDefaultTheme registers the initializer
 * through a static setter, and each applyTheme call builds a fresh error view through
 * createErrorView.
 */
package com.ixrovio.usercenter.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.interfaces.IDefaultThemeInitializer;
import com.velvatra.paginglist.widget.LoadErrorEmptyView;

/**
 * 页面结果状态的utils
 */
public class PageResultUtils {

  public static void setupDefaultTheme() {
    if (PatchDispatcher.dispatch(new Object[0], null, true, 8672, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(74626);
    LoadErrorEmptyView.setDefaultThemeInitializer(new IDefaultThemeInitializer() {
      @Override
      public void applyTheme(@NonNull LoadErrorEmptyView view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8671, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(74621);
        view.setEmptyImageResource(R.drawable.uc_ic_empty);
        view.setEmptyText("暂无数据~");

        // 设置错误布局
        view.setErrorView(createErrorView(view));
        AppMethodBeat.o(74621);
      }
    });
    AppMethodBeat.o(74626);
  }

  public static View createErrorView(ViewGroup parent) {
    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{parent}, null, true, 8672, 1);
    if (dispatch.isSupported) {
      return (View) dispatch.result;
    }
    AppMethodBeat.i(74628);
    // With a null root, the parent supplies only the Context. The view is not attached, and the
    // layout's root layout attributes get no LayoutParams here.
    View inflate = View.inflate(parent.getContext(), R.layout.uc_layout_common_error, null);
    AppMethodBeat.o(74628);
    return inflate;
  }

}
