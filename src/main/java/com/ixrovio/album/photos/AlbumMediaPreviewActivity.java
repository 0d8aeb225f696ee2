/*
 * Shows album images one per page, with a horizontal strip of thumbnails for the current
 * selection, and lets the user select or deselect the shown image. initView reads the start
 * position and the item list from the shared ImageSelectedCollection, either every item or only
 * the selected ones. It builds the thumbnail strip from a working copy of the selection, then the
 * pager. Each page change and each toggle goes through refreshCurrent, which redraws the bottom
 * bar and the thumbnail highlight. Back and apply both write the working selection back to the
 * collection and finish with RESULT_OK and a flag naming the button that was used.
 */
package com.ixrovio.album.photos;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.album.R;
import com.ixrovio.album.R2;
import com.ixrovio.album.adapter.HorizontalPreviewImageAdapter;
import com.ixrovio.album.adapter.ImageBrowserAdapter;
import com.ixrovio.album.model.ImageSelectedCollection;
import com.ixrovio.album.util.CustomViewPageChange;
import com.mivomex.common.toastview.SnackBarUtil;
import com.elralix.album.entity.MediaItem;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.elralix.ui.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediaPreviewActivity extends BaseAppCompatActivity {

    @BindView(R2.id.photoViewPager)
    NoScrollViewPager photoViewPager;
    @BindView(R2.id.btnBack)
    ImageButton btnBack;
    @BindView(R2.id.tvChoosePhoto)
    TextView tvChoosePhoto;
    @BindView(R2.id.rlItemPhoto)
    RelativeLayout rlItemPhoto;
    @BindView(R2.id.rlvThumbnail)
    RecyclerView rlvThumbnail;
    @BindView(R2.id.tvApply)
    TextView tvApply;

    /**
     * Intent extra keys. The first two are inputs: the start page index, and whether to page
     * through only the selected items. The third is the result: true when apply closed the screen,
     * false when back did.
     */
    public static final String EXTRA_POSITION = "POSITION";
    public static final String EXTRA_PREVIEW_SELECT = "PREVIEW_SELECT";
    public static final String EXTRA_APPLY_IMAGE = "APPLY_IMAGE";

    private int position;
    private int maxCount;
    private MediaItem currentItem;
    private ArrayList<MediaItem> sourceItems;
    /**
     * Working selection shown in the thumbnail strip. Its membership reaches the collection only
     * in finishWithResult.
     */
    private ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Pager list, filled from sourceItems. Pager indexes and findPreviewIndex refer to this list.
     */
    private ArrayList<MediaItem> previewItems = new ArrayList<>();
    private HorizontalPreviewImageAdapter thumbnailAdapter;
    private ImageSelectedCollection collection;

    public AlbumMediaPreviewActivity() {
        AppMethodBeat.i(18304);
        AppMethodBeat.o(18304);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_activity_photo_preview;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(18304);
        // The order matters. initData sets collection, sourceItems and position, which the next
        // two steps read. The thumbnail adapter must exist before initPreviewPager calls
        // refreshCurrent, because that notifies the adapter.
        initData();
        initThumbnailList();
        initPreviewPager();
        AppMethodBeat.o(18304);
    }

    protected void initData() {
        AppMethodBeat.i(18304);
        collection = ImageSelectedCollection.getInstance();
        Intent intent = getIntent();
        position = intent.getIntExtra(EXTRA_POSITION, 0);
        boolean isPreviewSelected = intent.getBooleanExtra(EXTRA_PREVIEW_SELECT, false);
        if (isPreviewSelected) {
            sourceItems = collection.getSelectedItems();
        } else {
            sourceItems = collection.getAllItems();
        }
        maxCount = collection.maxCount;
        AppMethodBeat.o(18304);
    }

    private void initThumbnailList() {
        AppMethodBeat.i(18304);
        selectedItems.addAll(collection.getSelectedItems());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rlvThumbnail.setLayoutManager(layoutManager);
        thumbnailAdapter = new HorizontalPreviewImageAdapter(selectedItems);
        rlvThumbnail.setAdapter(thumbnailAdapter);
        thumbnailAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, i) -> onThumbnailClicked(adapter, view, i));
        AppMethodBeat.o(18304);
    }

    /**
     * Moves the pager to the tapped thumbnail's item. If that item is not among the paged items, a
     * toast is shown and the page stays where it is.
     */
    private void onThumbnailClicked(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(18309);
        List<MediaItem> data = adapter.getData();
        MediaItem item = data.get(position);
        int index = findPreviewIndex(item);
        if (index == -1) {
            SnackBarUtil.showToast("这张图片不在此相册里面");
            AppMethodBeat.o(18309);
            return;
        }
        photoViewPager.setCurrentItem(index);
        AppMethodBeat.o(18309);
    }

    /**
     * Compares by object identity, not by file path. An item that matches but is a different
     * instance counts as absent and gives -1.
     */
    private int findPreviewIndex(MediaItem item) {
        AppMethodBeat.i(18305);
        for (int i = 0; i < previewItems.size(); i++) {
            MediaItem preview = previewItems.get(i);
            if (item == preview) {
                AppMethodBeat.o(18305);
                return i;
            }
        }
        AppMethodBeat.o(18305);
        return -1;
    }

    private void initPreviewPager() {
        AppMethodBeat.i(18304);
        previewItems.addAll(sourceItems);
        // An out-of-range start position returns before any adapter is set. The pager stays empty
        // and currentItem stays null, so toggles and refreshes then do nothing.
        if (position >= previewItems.size()) {
            AppMethodBeat.o(18304);
            return;
        }
        currentItem = previewItems.get(position);
        refreshCurrent();
        ImageBrowserAdapter pagerAdapter = new ImageBrowserAdapter(previewItems);
        photoViewPager.setAdapter(pagerAdapter);
        photoViewPager.setCurrentItem(position);
        photoViewPager.setPagingEnabled(true);
        photoViewPager.addOnPageChangeListener(new CustomViewPageChange() {
            @Override
            public void onPageSelected(int i) {
                AppMethodBeat.i(18303);
                // Guards against an index beyond previewItems before reading it.
                if (i >= previewItems.size()) {
                    AppMethodBeat.o(18303);
                    return;
                }
                currentItem = previewItems.get(i);
                refreshCurrent();
                AppMethodBeat.o(18303);
            }
        });
        AppMethodBeat.o(18304);
    }

    @OnClick({R2.id.btnBack, R2.id.tvChoosePhoto, R2.id.tvApply})
    public void onViewClicked(View view) {
        AppMethodBeat.i(18306);
        int id = view.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.tvChoosePhoto) {
            toggleSelect();
        } else if (id == R.id.tvApply) {
            finishWithResult(true);
        }
        AppMethodBeat.o(18306);
    }

    /**
     * Selection numbers run from 1 to n in the order items were picked. For example, with A=1,
     * B=2, C=3: deselecting B lowers C to 2, resets B to 0 and removes it, leaving A=1 and C=2.
     * Selecting D after that gives D number 3. When the size already equals maxCount, a toast is
     * shown and nothing changes.
     */
    private void toggleSelect() {
        AppMethodBeat.i(18304);
        if (currentItem == null) {
            AppMethodBeat.o(18304);
            return;
        }
        if (currentItem.isSelected()) {
            int removedNumber = currentItem.getNumber();
            // Renumbering runs before removal. The removed item's own number equals removedNumber
            // rather than exceeding it, so the loop leaves it alone.
            decrementNumbersAbove(removedNumber);
            currentItem.setSelected(false);
            currentItem.setNumber(0);
            selectedItems.remove(currentItem);
        } else {
            if (selectedItems.size() >= maxCount) {
                SnackBarUtil.showToast("最多只能选择" + maxCount + "张图");
                AppMethodBeat.o(18304);
                return;
            }
            currentItem.setSelected(true);
            selectedItems.add(currentItem);
            // The number is set after add, so it equals the new size, which is the item's
            // last-place rank.
            currentItem.setNumber(selectedItems.size());
        }
        refreshCurrent();
        AppMethodBeat.o(18304);
    }

    private void decrementNumbersAbove(int removedNumber) {
        AppMethodBeat.i(18307);
        for (MediaItem item : selectedItems) {
            if (item.getNumber() > removedNumber) {
                item.setNumber(item.getNumber() - 1);
            }
        }
        AppMethodBeat.o(18307);
    }

    private void refreshCurrent() {
        AppMethodBeat.i(18304);
        if (currentItem == null) {
            AppMethodBeat.o(18304);
            return;
        }
        updateBottomBar();
        updateThumbnails();
        AppMethodBeat.o(18304);
    }

    private void updateBottomBar() {
        AppMethodBeat.i(18304);
        tvChoosePhoto.setSelected(currentItem.isSelected());
        int number = currentItem.getNumber();
        // Unselected items carry number 0 and show empty text.
        tvChoosePhoto.setText(number > 0 ? String.valueOf(number) : "");
        boolean fullScreen = ImageSelectedCollection.getInstance().fullScreen;
        // The two branches differ only in their string resources. Both fill the count text with
        // the selection size and maxCount, and both disable apply while nothing is selected.
        if (fullScreen) {
            tvApply.setText(selectedItems.isEmpty()
                    ? getString(R.string.album_send_text)
                    : getString(R.string.album_send_image_count_text, selectedItems.size(), maxCount));
            tvApply.setEnabled(!selectedItems.isEmpty());
        } else {
            tvApply.setText(selectedItems.isEmpty()
                    ? getString(R.string.album_complete_text)
                    : getString(R.string.album_select_image_count_text, selectedItems.size(), maxCount));
            tvApply.setEnabled(!selectedItems.isEmpty());
        }
        AppMethodBeat.o(18304);
    }

    /**
     * Highlights at most one thumbnail: the first selected item whose file path matches the
     * current page. TextUtils.equals treats two null paths as equal. If the current item is not
     * selected, every highlight stays cleared.
     */
    private void updateThumbnails() {
        AppMethodBeat.i(18304);
        clearPreviewSelect();
        for (MediaItem item : selectedItems) {
            if (TextUtils.equals(item.getFilePath(), currentItem.getFilePath())) {
                item.setPreviewSelect(item.isSelected());
                break;
            }
        }
        thumbnailAdapter.notifyDataSetChanged();
        AppMethodBeat.o(18304);
    }

    private void clearPreviewSelect() {
        AppMethodBeat.i(18304);
        for (MediaItem item : selectedItems) {
            item.setPreviewSelect(false);
        }
        AppMethodBeat.o(18304);
    }

    /**
     * Back also finishes with RESULT_OK and writes the selection back. EXTRA_APPLY_IMAGE set to
     * false is what tells the caller that apply was not pressed.
     */
    @Override
    public void onBackPressed() {
        AppMethodBeat.i(18304);
        finishWithResult(false);
        AppMethodBeat.o(18304);
    }

    /**
     * Stores the working selection on the collection before finish, so the caller reads the
     * updated selection from the singleton rather than from the result Intent.
     */
    private void finishWithResult(boolean applyImageSet) {
        AppMethodBeat.i(18308);
        collection.setSelectedItems(selectedItems);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_APPLY_IMAGE, applyImageSet);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(18308);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
