/*
 * Connects RecordVideoFragment to its layout. The constructor looks up each required view by id
 * and stores it in the fragment's field. It also gives the flash, facing, record and back views
 * debounced click listeners that call `controlFlash`, `toggleFacing`, `switchRecord` and `back`.
 * The back view only gets a listener and is not stored in the fragment. The four clicked views are
 * kept here so `unbind` can remove their listeners; `unbind` then nulls every field it set, and
 * may run only once.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.record.CameraView;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecordVideoFragment_ViewBinding implements Unbinder {
  public RecordVideoFragment target;

  /**
   * Held only so `unbind` can detach the listener; the same holds for the three view fields below.
   */
  public View ivFlashView;

  public View ivFacingView;

  public View btnRecordView;

  public View ivBackView;

  @UiThread
  public RecordVideoFragment_ViewBinding(final RecordVideoFragment target, View source) {
    AppMethodBeat.i(9887);
    this.target = target;

    // Each findRequired call throws when its id is missing or of the wrong type, naming the quoted
    // description in its message, so the layout must contain every id used here.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivFlash, "field 'ivFlash' and method 'controlFlash'");
    target.ivFlash = Utils.castView(view, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    ivFlashView = view;
    // The listeners capture `target` directly, so clicks reach the fragment until `unbind` removes
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14735, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(9869);
        target.controlFlash();
        AppMethodBeat.o(9869);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFacing, "field 'ivFacing' and method 'toggleFacing'");
    target.ivFacing = Utils.castView(view, R.id.ivFacing, "field 'ivFacing'", ImageView.class);
    ivFacingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14736, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(9872);
        target.toggleFacing();
        AppMethodBeat.o(9872);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecord, "field 'btnRecord' and method 'switchRecord'");
    target.btnRecord = Utils.castView(view, R.id.btnRecord, "field 'btnRecord'", TextView.class);
    btnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14737, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(9877);
        target.switchRecord();
        AppMethodBeat.o(9877);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tvRecordHint, "field 'tvRecordHint'", TextView.class);
    target.tvLimitTimeHint = Utils.findRequiredViewAsType(source, R.id.tvLimitTimeHint, "field 'tvLimitTimeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14738, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(9882);
        target.back();
        AppMethodBeat.o(9882);
      }
    });
    AppMethodBeat.o(9887);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14739, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(9890);
    RecordVideoFragment target = this.target;
    // `target` is the bound flag. A second `unbind` finds null and throws, after closing the
    // `AppMethodBeat` pair.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(9890);
      throw exception;
    } else {
      this.target = null;
      target.mCameraView = null;
      target.ivFlash = null;
      target.ivFacing = null;
      target.btnRecord = null;
      target.rlBottom = null;
      target.progressBar = null;
      target.tvRecordTime = null;
      target.tvRecordHint = null;
      target.tvLimitTimeHint = null;
      // Detaching the listeners matters because they capture the fragment. Left in place, a click
      // would call into it after its view fields are null.
      ivFlashView.setOnClickListener(null);
      ivFlashView = null;
      ivFacingView.setOnClickListener(null);
      ivFacingView = null;
      btnRecordView.setOnClickListener(null);
      btnRecordView = null;
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      AppMethodBeat.o(9890);
    }
  }
}
