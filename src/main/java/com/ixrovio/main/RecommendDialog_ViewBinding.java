/*
 * Connects RecommendDialog to its inflated layout: it fills the RecyclerView field and sends taps
 * on the skip and follow buttons to the dialog's onClick. The two button views are kept so unbind
 * can remove their listeners. unbind may run once after construction; it clears the field and
 * listeners, and a second call throws IllegalStateException.
 */
package com.ixrovio.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;

public class RecommendDialog_ViewBinding implements Unbinder {

  private RecommendDialog target;

  private View viewSkipFollow;

  private View viewFollowNext;

  @UiThread
  public RecommendDialog_ViewBinding(final RecommendDialog target, View source) {
    AppMethodBeat.i(7807);
    this.target = target;

    View view;
    // A missing or wrongly typed view makes ButterKnife throw, with the field name in the message.
    target.rlvRecommend = Utils.findRequiredViewAsType(source, R.id.rlvRecommend, "field 'rlvRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSkipFollow, "method 'onClick'");
    viewSkipFollow = view;
    // The debouncing listener drops repeated taps that arrive before it resets on the next
    // main-thread pass, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(7805);
        target.onClick(v);
        AppMethodBeat.o(7805);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFollowNext, "method 'onClick'");
    viewFollowNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(7806);
        target.onClick(v);
        AppMethodBeat.o(7806);
      }
    });
    AppMethodBeat.o(7807);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(7808);
    RecommendDialog target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(7808);
      throw e;
    }
    // target is cleared first so that a repeated unbind fails the null check above.
    this.target = null;

    target.rlvRecommend = null;

    viewSkipFollow.setOnClickListener(null);
    viewSkipFollow = null;
    viewFollowNext.setOnClickListener(null);
    viewFollowNext = null;
    AppMethodBeat.o(7808);
  }
}
