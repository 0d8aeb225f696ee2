/*
 * Connects the list and toolbar fields of VideoAutoPlaySettingActivity to views found by id in the
 * inflated layout, and clears them again in unbind.
 */
package com.ixrovio.usercenter.setting.videosetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoAutoPlaySettingActivity_ViewBinding implements Unbinder {
  public VideoAutoPlaySettingActivity activity;

  @UiThread
  public VideoAutoPlaySettingActivity_ViewBinding(VideoAutoPlaySettingActivity activity, View source) {
    AppMethodBeat.i(74578);
    this.activity = activity;
    // findRequiredViewAsType fails with the quoted field name if no view has that id or the view
    // is not of the given class.
    activity.rlvVideoSettingList = Utils.findRequiredViewAsType(source, R.id.rlvVideoSettingList, "field 'rlvVideoSettingList'", RecyclerView.class);
    activity.luxToolbar = Utils.findRequiredViewAsType(source, R.id.videoAutoPlayToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(74578);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8667, 0).isSupported) {
      return;
    }

    AppMethodBeat.i(74579);
    VideoAutoPlaySettingActivity activity = this.activity;
    // A second unbind finds the reference already nulled and throws IllegalStateException instead
    // of clearing the fields twice.
    if (activity == null) {
      IllegalStateException $ex = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(74579);
      throw $ex;
    }
    this.activity = null;

    activity.rlvVideoSettingList = null;
    activity.luxToolbar = null;
    AppMethodBeat.o(74579);
  }
}
