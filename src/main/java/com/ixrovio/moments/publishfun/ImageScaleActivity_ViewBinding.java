/*
 * Binds ImageScaleActivity's three views from a source view by id and routes clicks on the delete
 * text to onClickDelete. unbind reverses this by clearing the target's fields and the click
 * listener, and it may run only once per binding.
 */
package com.ixrovio.moments.publishfun;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixrovio.moments.R;
import com.elralix.ui.widget.viewpager.NoScrollViewPager;
import com.velvatra.avenger.base.PatchDispatcher;

public class ImageScaleActivity_ViewBinding implements Unbinder {
  public ImageScaleActivity target;

  /**
   * Kept so that unbind can detach the click listener installed here.
   */
  public View deleteView;

  @UiThread
  public ImageScaleActivity_ViewBinding(final ImageScaleActivity target, View source) {
    AppMethodBeat.i(2582);
    this.target = target;

    View view;
    // Required lookups throw an exception naming the given field when the id is absent or the view
    // has another type.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClickDelete'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before passing
    // one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v},this,false,9254,0).isSupported){
          return;
        }
        AppMethodBeat.i(2576);
        target.onClickDelete();
        AppMethodBeat.o(2576);
      }
    });
    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.vpImageList, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
    AppMethodBeat.o(2582);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0],this,false,9255,0).isSupported){
      return;
    }
    AppMethodBeat.i(2585);
    ImageScaleActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) {
      AppMethodBeat.o(2585);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgView = null;
    target.tvDelete = null;
    target.mNoScrollViewPager = null;

    deleteView.setOnClickListener(null);
    deleteView = null;

    AppMethodBeat.o(2585);
  }
}
