/*
 * Finds TopListPanel's background, title and avatar-row views by id and stores them in the panel's
 * package-private fields when ButterKnife.bind runs. unbind clears those fields once; a second
 * call throws IllegalStateException.
 */
package com.ixrovio.moments.chatroom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;

public class TopListPanel_ViewBinding implements Unbinder {

  private TopListPanel target;

  @UiThread
  public TopListPanel_ViewBinding(TopListPanel target) {
    // The panel is itself the view that holds its inflated layout, so it serves as both target and
    // lookup source.
    this(target, target);
  }

  @UiThread
  public TopListPanel_ViewBinding(TopListPanel target, View source) {
    AppMethodBeat.i(8274);
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.vBackground = Utils.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
    target.vtTopListName = Utils.findRequiredViewAsType(source, R.id.vtTopListName, "field 'vtTopListName'", AppCompatTextView.class);
    target.mCharmList = Utils.findRequiredViewAsType(source, R.id.charmList, "field 'mCharmList'", TopHeadThreeView.class);
    AppMethodBeat.o(8274);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(8275);
    TopListPanel target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(8275);
      throw e;
    }
    // Clearing target first makes a repeated unbind fail the null check.
    this.target = null;

    target.vBackground = null;
    target.vtTopListName = null;
    target.mCharmList = null;
    AppMethodBeat.o(8275);
  }
}
