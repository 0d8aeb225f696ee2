/*
 * Binds the preview activity's views and click handlers by resource id, and clears them again on
 * unbind, following the Butter Knife binding pattern. The constructor looks up each required view,
 * and Butter Knife's findRequired helpers throw when one is missing. It keeps the three clickable
 * views and routes their clicks through debouncing listeners to onViewClicked. unbind nulls the
 * target's fields and detaches those listeners.
 */
package com.ixrovio.album.photos;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.album.R;
import com.elralix.ui.widget.viewpager.NoScrollViewPager;

public class AlbumMediaPreviewActivity_ViewBinding implements Unbinder {
  private AlbumMediaPreviewActivity target;

  private View btnBackView;
  private View tvChoosePhotoView;
  private View tvApplyView;

  @UiThread
  public AlbumMediaPreviewActivity_ViewBinding(AlbumMediaPreviewActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(18314);
    AppMethodBeat.o(18314);
  }

  @UiThread
  public AlbumMediaPreviewActivity_ViewBinding(final AlbumMediaPreviewActivity target, View source) {
    AppMethodBeat.i(18315);
    this.target = target;

    View view;
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photoViewPager, "field 'photoViewPager'", NoScrollViewPager.class);
    // The same view is also kept in btnBackView so that unbind can still remove its listener after
    // the target's field has been cleared.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(18311);
        target.onViewClicked(v);
        AppMethodBeat.o(18311);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChoosePhoto, "field 'tvChoosePhoto' and method 'onViewClicked'");
    target.tvChoosePhoto = Utils.castView(view, R.id.tvChoosePhoto, "field 'tvChoosePhoto'", TextView.class);
    tvChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(18312);
        target.onViewClicked(v);
        AppMethodBeat.o(18312);
      }
    });
    // rlItemPhoto and rlvThumbnail have no click handlers, so they are only looked up and cast.
    target.rlItemPhoto = Utils.findRequiredViewAsType(source, R.id.rlItemPhoto, "field 'rlItemPhoto'", RelativeLayout.class);
    target.rlvThumbnail = Utils.findRequiredViewAsType(source, R.id.rlvThumbnail, "field 'rlvThumbnail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(18313);
        target.onViewClicked(v);
        AppMethodBeat.o(18313);
      }
    });
    AppMethodBeat.o(18315);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(18316);
    // The target is cleared first, so a second unbind call hits the null check and throws instead
    // of acting on fields that are already cleared.
    AlbumMediaPreviewActivity target = this.target;
    if (target == null) {
      IllegalStateException ex = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(18316);
      throw ex;
    }
    this.target = null;

    target.photoViewPager = null;
    target.btnBack = null;
    target.tvChoosePhoto = null;
    target.rlItemPhoto = null;
    target.rlvThumbnail = null;
    target.tvApply = null;

    // Detaching the listeners drops their references to the activity. Nulling the stored views
    // then completes the release.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvChoosePhotoView.setOnClickListener(null);
    tvChoosePhotoView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    AppMethodBeat.o(18316);
  }
}
