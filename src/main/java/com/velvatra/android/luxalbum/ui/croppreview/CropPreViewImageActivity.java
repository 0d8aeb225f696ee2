/*
 * Full-screen pager that previews a restored image selection and hands that selection back to the
 * activity that opened it. start builds the launch intent from a saved selection bundle and an
 * optional starting item. initView restores selectedItems from that bundle, fills previewAdapter
 * with the bundle's "state_selection" list, opens on the starting item and keeps the
 * "current/total" counter in the toolbar in step with page changes. Both ways out set RESULT_OK
 * with the selection bundle: back sets "source_page" to -1 and the next-step button sets it to 1,
 * so the caller can tell the two exits apart.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.preview.PreviewContentAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.List;

public class CropPreViewImageActivity extends BaseAppCompatActivity {
    /**
     * Selection restored from the launch bundle; its toBundle output is what both exits hand back.
     */
    public SelectedItemCollection selectedItems;
    public PreviewContentAdapter previewAdapter;
    public TextView imageCountView;
    /**
     * Index of the last selected page, or -1 before any page has been chosen or positioned; the
     * page callback treats a selection as a move only when this is not -1 and differs from the new
     * position.
     */
    public int lastPosition = -1;
    @BindView(R2.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R2.id.tv_next_step)
    TextView tvComplete;

    /**
     * Opens this screen for a result. bundle is both restored into selectedItems and read for its
     * "state_selection" list, and item picks the page shown first; the answer reaches ctx's
     * onActivityResult under requestCode.
     */
    public static void start(Activity ctx, Bundle bundle, AlbumItem item, int requestCode) {
        // When the dispatcher reports the call as supported, the method returns at once and none
        // of the body below runs.
        if (PatchDispatcher.dispatch(new Object[]{ctx, bundle, item, new Integer(requestCode)}, null, true, 14635, 0).isSupported) {
            return;
        }
        // Each AppMethodBeat.i(n) is paired with o(n) for the same number, and in this class the o
        // call is repeated before every early return so the pair stays balanced.
        AppMethodBeat.i(6542);
        Intent intent = new Intent(ctx, CropPreViewImageActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", item);
        ctx.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(6542);
    }

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_crop_preview;
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    @Override
    public boolean statusBarLightModel() {
        return false;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14635, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6547);
        LuxToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setDefaultTitle("iconfont/yuer_iconfont.ttf")
                .addLeftItem(new ToolbarItem(1, R.string.luxalbum_iconfont_back).setOnClickListener(CropPreViewImageActivity.this::onBackClicked));
        // The counter label is the toolbar's custom center view, so it has to be inflated here
        // before updateImageCount runs at the end of initView.
        imageCountView = (TextView) toolbar.inflateCustomCenterView(R.layout.luxalbum_view_image_count);
        toolbar.setImmersive(true).setImmersionType(1);

        // Restored from the same launch bundle that supplies the pager list, so toBundle on exit
        // returns the selection as it came in.
        selectedItems = new SelectedItemCollection(this);
        selectedItems.restore(getIntent().getBundleExtra("extra_default_bundle"));
        previewAdapter = new PreviewContentAdapter(this);
        // The adapter is attached while still empty; the list is added and notifyDataSetChanged
        // called further down so the pager picks up the full list.
        viewPager.setAdapter(previewAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 14633, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6533);
                PreviewContentAdapter adapter = (PreviewContentAdapter) viewPager.getAdapter();
                if (lastPosition != -1 && lastPosition != position) {
                    adapter.getItem(position);
                }
                // The position is recorded and the counter refreshed on every selection, including
                // the first.
                lastPosition = position;
                refreshImageCount(CropPreViewImageActivity.this);
                AppMethodBeat.o(6533);
            }
        });

        // The pager is filled only when the bundle and its "state_selection" list are both
        // present; otherwise it stays empty and the counter reads "0/0".
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle != null) {
            List<AlbumItem> list = bundle.getParcelableArrayList("state_selection");
            if (list != null) {
                previewAdapter.addData(list);
                previewAdapter.notifyDataSetChanged();
                AlbumItem startItem = getIntent().getParcelableExtra("extra_item");
                if (startItem != null) {
                    // indexOf matches by AlbumItem equality, so the starting item only needs to
                    // equal an entry; an item equal to the third entry gives index 2, and the
                    // counter then shows "3/n".
                    int index = list.indexOf(startItem);
                    viewPager.setCurrentItem(index, false);
                    // Set after the jump so lastPosition matches the page the screen opens on.
                    lastPosition = index;
                }
            }
        }

        // Run once after loading so the counter shows the opening position, for example "3/5",
        // without waiting for a page change.
        updateImageCount();

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14634, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6535);
                onCompleteClicked(CropPreViewImageActivity.this);
                AppMethodBeat.o(6535);
            }
        });
        AppMethodBeat.o(6547);
    }

    /**
     * Back is not a cancel: it returns the selection with RESULT_OK and source_page -1, so the
     * caller gets the bundle on this exit too.
     */
    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14635, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6549);
        Intent result = new Intent();
        result.putExtra("extra_result_bundle", selectedItems.toBundle());
        result.putExtra("source_page", -1);
        setResult(Activity.RESULT_OK, result);
        finish();
        AppMethodBeat.o(6549);
    }

    /**
     * Next-step exit: the same selection bundle and RESULT_OK as back, but source_page 1, which is
     * the only difference between the two results.
     */
    public final void completeWithResult() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14635, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6551);
        Intent result = new Intent();
        result.putExtra("extra_result_bundle", selectedItems.toBundle());
        result.putExtra("source_page", 1);
        setResult(Activity.RESULT_OK, result);
        finish();
        AppMethodBeat.o(6551);
    }

    /**
     * Shows the 1-based current page over the adapter's item count, for example current item 2 of
     * 5 shows "3/5"; an empty adapter shows "0/0" without reading the current item.
     */
    public final void updateImageCount() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14635, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6552);
        int count = ((PreviewContentAdapter) viewPager.getAdapter()).getItemCount();
        if (0 == count) {
            imageCountView.setText("0/0");
            AppMethodBeat.o(6552);
            return;
        }
        int index = viewPager.getCurrentItem() + 1;
        imageCountView.setText(index + "/" + count);
        AppMethodBeat.o(6552);
    }

    /**
     * 更新标题显示区域的数量
     */
    public static void refreshImageCount(CropPreViewImageActivity activity) {
        // Static bridge the page callback uses to reach the activity; the dispatch check is done
        // inside updateImageCount.
        AppMethodBeat.i(6557);
        activity.updateImageCount();
        AppMethodBeat.o(6557);
    }

    /**
     * Static bridge used by the next-step listener; it performs no dispatch check itself and
     * leaves that to completeWithResult.
     */
    public static void onCompleteClicked(CropPreViewImageActivity activity) {
        AppMethodBeat.i(6558);
        activity.completeWithResult();
        AppMethodBeat.o(6558);
    }

    /**
     * The toolbar back item goes through onBackPressed, so it returns the same source_page -1
     * result as the system back key.
     */
    private void onBackClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14635, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6554);
        onBackPressed();
        AppMethodBeat.o(6554);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 14635, 6).isSupported) {
            return;
        }
        // Lets the base activity handle the focus change, then reports it with AppMethodBeat.at.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
