/*
 * Full-screen pager for browsing and deleting selected images, opened for a result at a given
 * index. initView loads the shared selection list from ImageSelectedCollection and the start index
 * from the intent, then binds them to an ImageBrowserAdapter on the pager. A page listener keeps
 * position equal to the visible page, so a confirmed delete removes that image from the shared
 * collection, refreshes the adapter and stays on the same index. Leaving through back, through the
 * adapter's finish callback, or by deleting the last image sets RESULT_OK before finishing.
 */
package com.ixrovio.moments.publishfun;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixrovio.basemoments.data.response.MediaItem;
import com.ixrovio.moments.R;
import com.ixrovio.moments.R2;
import com.ixrovio.moments.loader.ImageBrowserAdapter;
import com.ixrovio.moments.loader.OnFinishActivityListener;
import com.ixrovio.moments.manger.ImageSelectedCollection;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.widget.viewpager.NoScrollViewPager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;

import java.util.ArrayList;

/**
 * 九宫格图片 大图 放大页
 */

public class ImageScaleActivity extends UniverseBaseActivity implements OnFinishActivityListener {

    /**
     * Filled by ImageScaleActivity_ViewBinding, which also routes tvDelete's click to
     * onClickDelete.
     */
    @BindView(R2.id.imgView)
    PhotoView imgView;
    @BindView(R2.id.tvDelete)
    TextView tvDelete;
    @BindView(R2.id.vpImageList)
    NoScrollViewPager mNoScrollViewPager;

    public ImageBrowserAdapter adapter;
    /**
     * This is the same list object the collection holds, so removals made through the collection
     * shrink it here too. position is the index of the page on screen.
     */
    public ArrayList<MediaItem> mediaItems;
    public int position;

    /**
     * The caller gets the result under request code 40104. POSITION picks the image shown first.
     */
    public static void start(Activity activity, int position) {
        if (PatchDispatcher.dispatch(new Object[]{activity, new Integer(position)}, null, true, 9253, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2550);
        Intent intent = new Intent(activity, ImageScaleActivity.class);
        intent.putExtra("POSITION", position);
        activity.startActivityForResult(intent, 40104);
        AppMethodBeat.o(2550);
    }

    @Override
    public int getLayoutId() {
        return R.layout.moments_activity_image_scale;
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
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9253, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2555);
        // Must run first, because the adapter needs mediaItems and setCurrentItem needs position.
        initData();
        adapter = new ImageBrowserAdapter(mediaItems);
        adapter.setFinishListener(this);
        mNoScrollViewPager.setAdapter(adapter);
        // Set before the listener is added, so the initial page does not reach onPageSelected.
        // position already holds that index from initData.
        mNoScrollViewPager.setCurrentItem(position);
        mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public int dragStartPosition = 0;
            public int scrollDirection = 0;//上一次滚动事件，静止

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 9252, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(2547);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Remembers the page under the finger when a drag begins, so onPageScrolled
                    // can compare against it.
                    dragStartPosition = mNoScrollViewPager.getCurrentItem();
                }
                AppMethodBeat.o(2547);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position here is the leftmost page in view. Dragging from page 3 toward page 4
                // reports 3, giving 2; dragging toward page 2 reports 2, giving 1.
                scrollDirection = dragStartPosition == position ? 2 : 1;
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 9252, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2545);
                // Keeps the outer position in step with the visible page, so a delete targets the
                // image on screen.
                ImageScaleActivity.this.position = position;
                AppMethodBeat.o(2545);
            }
        });
        AppMethodBeat.o(2555);
    }

    public final void initData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9253, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2558);
        mediaItems = ImageSelectedCollection.getInstance().getSelectedItems();
        position = getIntent().getIntExtra("POSITION", 0);

        AppMethodBeat.o(2558);
    }

    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9253, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2566);
        // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
        super.onBackPressed();
        AppMethodBeat.o(2566);
    }

    @OnClick(R2.id.tvDelete)
    public void onClickDelete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9253, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2561);
        // Deletion waits for confirmation: the negative button only dismisses the dialog, and the
        // positive one runs onConfirmDelete.
        new LuxAlertDialog.Builder(this).setTitle("要删除这张照片吗?").setNegativeButton("取消", (dialog, which) -> {
            ImageScaleActivity.dismissDialog(dialog, which);
        }).setPositiveButton("确定", (dialog, which) -> {
            onConfirmDelete(dialog, which);
        }).show();
        AppMethodBeat.o(2561);
    }

    public static void dismissDialog(DialogInterface dialogInterface, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialogInterface, new Integer(which)}, null, true, 9253, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(2570);
        dialogInterface.dismiss();
        AppMethodBeat.o(2570);
    }

    private void onConfirmDelete(DialogInterface dialogInterface, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialogInterface, new Integer(which)}, this, false, 9253, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(2567);
        // Removal comes first so the adapter is refreshed against the shorter list. position is
        // not changed: with three images and index 1 deleted, the pager stays on index 1, which
        // now shows the former third image.
        removeCurrentImage();
        adapter.notifyDataSetChanged();
        mNoScrollViewPager.setCurrentItem(position);
        AppMethodBeat.o(2567);
    }

    public final void removeCurrentImage() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9253, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2563);
        // Does nothing on a null list or on an index past the end, such as a stale position after
        // the list shrank.
        if (mediaItems != null && position < mediaItems.size()) {
            MediaItem currentItem = mediaItems.get(position);
            // Removing through the collection renumbers the later items. Because mediaItems is
            // that same list, the emptiness check below sees the removal, and deleting the last
            // image leaves with RESULT_OK.
            ImageSelectedCollection.getInstance().removeItem(currentItem);
            if (mediaItems.isEmpty()) {
                onBackPressed();
            }
            AppMethodBeat.o(2563);
        } else {
            AppMethodBeat.o(2563);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 9253, 9).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onFinishActivity() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9253, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(2565);
        onBackPressed();
        AppMethodBeat.o(2565);
    }
}
