/*
 * Full-screen pager for reviewing a selection of images and deleting from it, returning whatever
 * is left to the caller. initView restores selectedItems from the launch bundle, loads the
 * bundle's "state_selection" list into previewAdapter, opens on the starting item and keeps the
 * toolbar counter current as pages change. The delete item in the toolbar removes the shown image
 * from both the selection and the adapter's data. Each exit the code offers (the back item, the
 * back key, or deleting the last image) goes through completeWithResult, which finishes with
 * result code 121 and the remaining selection both as a bundle and as a list.
 */
package com.velvatra.android.luxalbum.ui.edit;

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
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class EditImageActivity extends BaseAppCompatActivity {
    /**
     * Selection restored from the launch bundle; deletes remove from it, and completeWithResult
     * returns what remains.
     */
    public SelectedItemCollection selectedItems;
    public PreviewContentAdapter previewAdapter;
    public TextView imageCountView;
    /**
     * Index of the last selected page, or -1 before any page has been chosen or positioned.
     */
    public int lastPosition = -1;
    @BindView(R2.id.viewPager)
    ViewPager2 viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.luxalbum_activity_image_edit;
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
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14639, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6582);
        LuxToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setDefaultTitle("iconfont/yuer_iconfont.ttf")
                .addLeftItem(new ToolbarItem(1, R.string.luxalbum_iconfont_back).setOnClickListener(EditImageActivity.this::onBackClicked))
                .addRightItem(new ToolbarItem(0, "删除").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14637, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6571);
                        onDeleteClicked(EditImageActivity.this);
                        AppMethodBeat.o(6571);
                    }
                }));
        // The counter label is the toolbar's custom center view and must exist before
        // updateImageCount runs at the end of initView.
        imageCountView = (TextView) toolbar.inflateCustomCenterView(R.layout.luxalbum_view_image_count);
        toolbar.setImmersive(true).setImmersionType(1);

        selectedItems = new SelectedItemCollection(this);
        selectedItems.restore(getIntent().getBundleExtra("extra_default_bundle"));
        previewAdapter = new PreviewContentAdapter(this);
        viewPager.setAdapter(previewAdapter);
        // The adapter is attached while still empty; the callback records each selected position
        // and refreshes the counter.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 14638, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6575);
                PreviewContentAdapter adapter = (PreviewContentAdapter) viewPager.getAdapter();
                if (lastPosition != -1 && lastPosition != position) {
                    adapter.getItem(position);
                }
                lastPosition = position;
                refreshImageCount(EditImageActivity.this);
                AppMethodBeat.o(6575);
            }
        });

        // The pager is filled only when the bundle and its "state_selection" list are both
        // present; otherwise the counter takes its empty-state text.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle != null) {
            List<AlbumItem> list = bundle.getParcelableArrayList("state_selection");
            if (list != null) {
                previewAdapter.addData(list);
                previewAdapter.notifyDataSetChanged();
                AlbumItem startItem = getIntent().getParcelableExtra("extra_item");
                if (startItem != null) {
                    // indexOf matches by AlbumItem equality; an item equal to the second entry
                    // gives index 1, and lastPosition is set to it so it matches the opening page.
                    int index = list.indexOf(startItem);
                    viewPager.setCurrentItem(index, false);
                    lastPosition = index;
                }
            }
        }

        // Run once after loading so the counter shows the opening position without waiting for a
        // page change.
        updateImageCount();
        AppMethodBeat.o(6582);
    }

    /**
     * Back does not cancel: it returns the current selection exactly as the toolbar back item
     * does.
     */
    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14639, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6584);
        completeWithResult();
        AppMethodBeat.o(6584);
    }

    /**
     * Both forms of the selection go back, the bundle from toBundle and the list from asList; the
     * cast requires asList to return an ArrayList, or a ClassCastException is thrown here.
     */
    public final void completeWithResult() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14639, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6586);
        Intent result = new Intent();
        result.putExtra("extra_result_bundle", selectedItems.toBundle());
        result.putExtra("extra_result_bundle_list", (ArrayList) selectedItems.asList());
        // 121 is a result code of its own rather than RESULT_OK, so the caller has to check for
        // that value.
        setResult(121, result);
        finish();
        AppMethodBeat.o(6586);
    }

    /**
     * 更新标题显示区域的数量
     */
    public final void updateImageCount() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14639, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6590);
        // An empty adapter shows the luxalbum_ip_select_complete string formatted with 0 and 0;
        // otherwise the 1-based position over the total, for example current item 0 of 4 gives
        // "1/4".
        int count = ((PreviewContentAdapter) viewPager.getAdapter()).getItemCount();
        if (0 == count) {
            imageCountView.setText(ResourceUtils.getString(R.string.luxalbum_ip_select_complete, 0, 0));
            AppMethodBeat.o(6590);
            return;
        }
        int index = viewPager.getCurrentItem() + 1;
        imageCountView.setText(index + "/" + count);
        AppMethodBeat.o(6590);
    }

    public static void refreshImageCount(EditImageActivity activity) {
        AppMethodBeat.i(6595);
        activity.updateImageCount();
        AppMethodBeat.o(6595);
    }

    /**
     * Static bridge used by the delete listener; the dispatch check is done inside
     * deleteCurrentImage.
     */
    public static void onDeleteClicked(EditImageActivity activity) {
        AppMethodBeat.i(6593);
        activity.deleteCurrentImage();
        AppMethodBeat.o(6593);
    }

    /**
     * With a single image left, the whole selection is cleared and the screen finishes rather than
     * removing the last page, so a delete does not leave an empty pager.
     */
    public final void deleteCurrentImage() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14639, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6588);
        if (previewAdapter.getItemCount() == 1) {
            selectedItems.clear();
            completeWithResult();
            AppMethodBeat.o(6588);
            return;
        }

        // Returns without any change when the current page has no item or its item is not in the
        // selection, so only selected items are taken out.
        AlbumItem item = previewAdapter.getItem(viewPager.getCurrentItem());
        if (null == item) {
            AppMethodBeat.o(6588);
            return;
        }
        if (!selectedItems.isSelected(item)) {
            AppMethodBeat.o(6588);
            return;
        }
        // The selection is updated first; then the list from getData is edited in place and the
        // adapter told of the removal at that index, so deleting index 1 of 3 leaves 2 pages and
        // the counter is recomputed from the new count.
        selectedItems.remove(item);
        List<AlbumItem> list = previewAdapter.getData();
        if (!ListUtils.isEmpty(list)) {
            int index = list.indexOf(item);
            if (index >= 0) {
                list.remove(index);
            }
            previewAdapter.notifyItemRemoved(index);
            updateImageCount();
        }
        AppMethodBeat.o(6588);
    }

    /**
     * The toolbar back item ends the screen through completeWithResult, the same as the back key.
     */
    private void onBackClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 14639, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(6591);
        completeWithResult();
        AppMethodBeat.o(6591);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 14639, 7).isSupported) {
            return;
        }
        // Lets the base activity handle the focus change, then reports it with AppMethodBeat.at.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
