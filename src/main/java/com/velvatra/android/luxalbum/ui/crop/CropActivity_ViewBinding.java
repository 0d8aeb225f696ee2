/*
 * Fills CropActivity's view fields by looking up each required id in the inflated source view,
 * then nulls them again on unbind. Butter Knife's findRequiredView fails when an id is missing,
 * using the quoted field description in its message.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.crop.PhotoCropView;
import com.velvatra.avenger.base.PatchDispatcher;

public class CropActivity_ViewBinding implements Unbinder {
  public CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    AppMethodBeat.i(6530);
    this.target = target;
    target.photoCropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'photoCropView'", PhotoCropView.class);
    target.viewRotate = Utils.findRequiredView(source, R.id.view_rotate, "field 'viewRotate'");
    target.ivRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'ivRotate'", ImageView.class);
    target.ivCancel = Utils.findRequiredView(source, R.id.view_cancel, "field 'ivCancel'");
    target.ivConfirm = Utils.findRequiredView(source, R.id.view_confirm, "field 'ivConfirm'");
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.placeview = Utils.findRequiredView(source, R.id.placeview, "field 'placeview'");
    AppMethodBeat.o(6530);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A supported patch result skips all clearing.
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14632, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(6531);
    CropActivity target = this.target;
    // A second unbind finds target already null and throws; the trace exit is recorded before the
    // throw so the entry and exit calls stay paired.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(6531);
      throw exception;
    } else {
      // The binding's own reference is dropped first, so a later call takes the already-cleared
      // branch.
      this.target = null;
      target.photoCropView = null;
      target.viewRotate = null;
      target.ivRotate = null;
      target.ivCancel = null;
      target.ivConfirm = null;
      target.tvReset = null;
      target.tvTip = null;
      target.placeview = null;
      AppMethodBeat.o(6531);
    }
  }
}
