/*
 * Binds and unbinds the video view of VideoPunlishActivity: the constructor finds R.id.video in
 * the source view and stores it as a VideoTextureView in the activity's videoTextureView field,
 * and unbind clears that field and the stored target.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoPunlishActivity_ViewBinding implements Unbinder {
  public VideoPunlishActivity target;

  @UiThread
  public VideoPunlishActivity_ViewBinding(VideoPunlishActivity target, View source) {
    AppMethodBeat.i(9158);
    this.target = target;

    target.videoTextureView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoTextureView'", VideoTextureView.class);
    AppMethodBeat.o(9158);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14715, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(9160);
    VideoPunlishActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, so each binding
    // can be cleared only once.
    if (target == null) {
      IllegalStateException throwable = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(9160);
      throw throwable;
    }
    this.target = null;

    target.videoTextureView = null;
    AppMethodBeat.o(9160);
  }
}
