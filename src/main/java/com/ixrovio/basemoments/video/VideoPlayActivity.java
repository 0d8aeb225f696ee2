/*
 * Reads either a serialized FunInfo or a bare video URL from the intent and builds a
 * VideoPlayAdapter over a list holding at most that one URL. For a moment it binds a
 * PreviewViewProxy to the float view, whose onAction callback records reward, comment and like
 * actions in three flags. The adapter follows the activity lifecycle: it is resumed in onResume,
 * paused in onPause and released in onDestroy. finish packs the moment, its position and the three
 * flags into the result only when funInfo is set.
 */
package com.ixrovio.basemoments.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.util.PreviewViewProxy;
import com.ixrovio.basemoments.widget.GalleryContentFloatView;
import com.mivomex.common.base.UniverseBaseActivity;

import java.util.ArrayList;

/**
 * Full-screen player for a moment's video (createIntent) or for a local video before it is
 * published (start). A moment's video shows the float view with its text, likes, comments and
 * rewards; on leaving, the moment and what was done to it go back to the caller under KEY_FUNINFO,
 * KEY_POSITION and the key_action_* flags. The local preview can delete the video: the caller then
 * gets RESULT_OK for its request code.
 */
public class VideoPlayActivity extends UniverseBaseActivity {

    public static final String KEY_FUNINFO = "KEY_FUNINFO";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_HAS_MORE = "KEY_HAS_MORE";
    public static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
    public static final String KEY_CAN_DELETE = "KEY_CAN_DELETE";
    public static final String KEY_ACTION_REWARD = "key_action_reward";
    public static final String KEY_ACTION_COMMENTS = "key_action_comments";
    public static final String KEY_ACTION_LIKES = "key_action_likes";

    public FunInfo funInfo;
    /**
     * -1 both as the field default and when KEY_POSITION is absent; finish sends it back
     * unchanged.
     */
    public int position = -1;
    public boolean hasMore;
    public boolean canDelete;
    public ViewPager viewPager;
    public VideoPlayAdapter adapter;
    public GalleryContentFloatView floatView;
    public PreviewViewProxy previewProxy;
    /**
     * Set by onAction and never cleared, so one action of a kind during the visit reports true.
     */
    public boolean rewarded;
    public boolean commented;
    public boolean liked;

    /**
     * Plays the video of funInfo. position comes back under KEY_POSITION; with hasMore, a page
     * after the video leads to the author's page.
     */
    public static Intent createIntent(Activity activity, FunInfo funInfo, int position, boolean hasMore) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(KEY_FUNINFO, funInfo);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_HAS_MORE, hasMore);
        return intent;
    }

    /**
     * Previews the video at url; with canDelete the screen offers to delete it, which returns
     * RESULT_OK for requestCode.
     */
    public static void start(Activity activity, String url, boolean canDelete, int requestCode) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        intent.putExtra(KEY_CAN_DELETE, canDelete);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.basemoments_activity_video_pager;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        funInfo = (FunInfo) intent.getSerializableExtra(KEY_FUNINFO);
        position = intent.getIntExtra(KEY_POSITION, -1);
        hasMore = intent.getBooleanExtra(KEY_HAS_MORE, false);
        canDelete = intent.getBooleanExtra(KEY_CAN_DELETE, false);
        // A moment's video takes precedence over KEY_VIDEO_URL; with neither, urls stays empty and
        // the adapter gets no video.
        String url = funInfo != null ? funInfo.getVideo() : intent.getStringExtra(KEY_VIDEO_URL);

        ArrayList<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
        viewPager = findViewById(R.id.vpVideoPlay);
        floatView = findViewById(R.id.galleryFloatView);
        adapter = new VideoPlayAdapter(this, urls, viewPager);
        // The load-more page needs a moment because onLoadMore reads funInfo.getUid(), while
        // setMoreEnabled takes hasMore alone.
        adapter.setHasLoadMore(hasMore && funInfo != null);
        adapter.setMoreEnabled(hasMore);
        adapter.setListener(new VideoPlayAdapter.IVideoPlayListener() {
            @Override
            public void onSingleItem() {
                // A tap shows or hides the float view of a moment.
                if (funInfo != null) {
                    // Flips the float view between visible and gone; a local preview has no float
                    // view content, so taps there are ignored.
                    floatView.setVisibility(floatView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onMultipleItems() {
                // A double tap likes a moment not liked yet.
                if (funInfo != null && !funInfo.isHasLike()) {
                    // The check means a double tap on an already liked moment does nothing.
                    floatView.toggleLike();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onLoadMore() {
                // Relies on funInfo being set, which is the condition under which setHasLoadMore
                // was enabled; this activity is the navigation context.
                ARouter.getInstance().build("/userCenter/personal/detail")
                        .withString("uid", funInfo.getUid())
                        .navigation(VideoPlayActivity.this);
            }
        });

        if (funInfo != null) {
            previewProxy = new PreviewViewProxy(this);
            previewProxy.setViewInterface(new PreviewViewProxy.IPerviewViewInterface() {
                @Override
                public void onAccountChanged() {
                    previewProxy.updateFloatView();
                }

                @Override
                public void onAction(int action) {
                    // Codes 0, 1 and 2 map to reward, comment and like; any other value is
                    // ignored.
                    if (action == 0) {
                        rewarded = true;
                    } else if (action == 1) {
                        commented = true;
                    } else if (action == 2) {
                        liked = true;
                    }
                }
            });
            previewProxy.bind(floatView, funInfo, null);
            adapter.setPreviewProxy(previewProxy);
            // The float view's back icon goes through onBackPressed, the same path as the system
            // back.
            floatView.backIcon.setOnClickListener(v -> onBackPressed());
        }

        View back = findViewById(R.id.tvBackVideo);
        // The plain back button shows only in the local preview; a moment uses the float view's
        // back icon instead.
        back.setVisibility(funInfo == null ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> onBackPressed());
        View delete = findViewById(R.id.tvDeleteVideo);
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            setResult(RESULT_OK);
            // super.finish bypasses the override below, so the caller receives RESULT_OK with no
            // data intent.
            super.finish();
        });

        // Attached only after the load-more flags, the listener and the proxy are set on the
        // adapter.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void finish() {
        // Preview mode leaves the result untouched, so the caller sees RESULT_CANCELED unless
        // delete set RESULT_OK.
        if (funInfo != null) {
            Intent data = new Intent();
            data.putExtra(KEY_FUNINFO, funInfo);
            data.putExtra(KEY_POSITION, position);
            data.putExtra(KEY_ACTION_REWARD, rewarded);
            data.putExtra(KEY_ACTION_COMMENTS, commented);
            data.putExtra(KEY_ACTION_LIKES, liked);
            // A moment always returns RESULT_OK, even when nothing was done; the three flags tell
            // the caller what changed.
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resumeOrRetry();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.pause();
    }

    @Override
    public void onDestroy() {
        adapter.release();
        // A proxy exists only for a moment, so the account listener is unregistered only then.
        if (previewProxy != null) {
            previewProxy.unregisterAccountListener();
        }
        super.onDestroy();
    }
}
