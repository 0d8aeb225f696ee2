/*
 * Shows a list of FunInfo rows through one view delegate per item type: 1 for images, 2 for video,
 * 4 for voice and 5 for live ads. Clicks from the live-ad delegate go through
 * forwardingClickListener, which passes them on to the itemClickListener set at the time of the
 * click. updateItemActions and updateVoiceProgress take data indexes, add the header count, and
 * change an on-screen holder's views in place without rebinding. Recycling a row destroys its
 * live-ad panel, and attaching a row reports an exposure to exposeListener.
 */
package com.ixrovio.basemoments.fun;

import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.fun.viewholder.BaseMomentsViewHolder;
import com.ixrovio.basemoments.fun.viewholder.ImageViewHolder;
import com.ixrovio.basemoments.fun.viewholder.LiveADDoricView;
import com.ixrovio.basemoments.fun.viewholder.LiveADViewHolder;
import com.ixrovio.basemoments.fun.viewholder.VideoViewHolder;
import com.ixrovio.basemoments.fun.viewholder.VoiceViewHolder;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.basemoments.util.BottomViewUtils;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

/**
 * Describe:
 *  图片 1
 *  视频 2
 *  音频 4
 *  直播广告 5
 */
public class MomentsListAdapter extends BaseMultiItemQuickAdapter<FunInfo, BaseViewHolder> {

    /**
     * Called from onViewAttachedToWindow with the holder's adapter position, which counts headers,
     * and the row's FunInfo, only while some part of the list is visible on screen.
     */
    public interface ExposeListener {
        void onExpose(int position, Object item);
    }

    /**
     * Implemented by callers to receive selection and action events; in this adapter only the
     * live-ad delegate is handed a listener, the forwarding wrapper.
     */
    public interface OnMomentItemClickListener {
        public abstract void onMomentSelected(FunInfo info);

        void onMomentAction(FunInfo info);
    }

    public OnMomentItemClickListener itemClickListener;

    public ExposeListener exposeListener;

    public MomentsListAdapter(List<FunInfo> data,
                              IPictureClickListener pictureClickListener,
                              int pathMode,
                              String pageType) {

        super(data);
        AppMethodBeat.i(15091);

        // The wrapper reads itemClickListener when each event arrives, not at construction, so a
        // listener set later with setItemClickListener still gets events; with none set, events
        // are dropped.
        forwardingClickListener = new OnMomentItemClickListener() {
            @Override
            public void onMomentSelected( FunInfo info) {
                // When the dispatcher reports the call as handled, the method returns before its
                // own body runs; most methods in these files open with the same guard, and their
                // i/o trace calls bracket every later exit.
                if (PatchDispatcher.dispatch(new Object[]{info}, this, false, 10074, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(15079);
                if(null != itemClickListener) itemClickListener.onMomentSelected(info);
                AppMethodBeat.o(15079);
            }

            @Override
            public void onMomentAction( FunInfo info) {
                if (PatchDispatcher.dispatch(new Object[]{info}, this, false, 10074, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(15081);
                if(null != itemClickListener) itemClickListener.onMomentAction(info);
                AppMethodBeat.o(15081);
            }
        };

        // The keys 1, 2, 4 and 5 are the values that hideView later passes back through
        // getItemType() to find the same delegate instance for a row.
        addItemViewDelegate(1, ImageViewHolder.create(pathMode, pictureClickListener, pageType));
        addItemViewDelegate(2, VideoViewHolder.create(pathMode,pageType));
        addItemViewDelegate(4, VoiceViewHolder.create(pageType));
        addItemViewDelegate(5, LiveADViewHolder.Companion.newInstance(forwardingClickListener));
        AppMethodBeat.o(15091);
    }

    /**
     * Assigned in the constructor before the live-ad delegate is created, because that delegate
     * receives this wrapper.
     */
    public OnMomentItemClickListener forwardingClickListener;


    /**
     * 释放直播广告资源
    * */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder){
        if (PatchDispatcher.dispatch(new Object[]{holder}, this, false, 10075, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15104);
        super.onViewRecycled(holder);
        // instanceof is false for null and for any other view type, so only a live-ad row's
        // LiveADDoricView has its panel destroyed when the row goes to the recycle pool.
        View view = holder.getView(R.id.ilaDoricView);
        if (view instanceof LiveADDoricView) {
            ((LiveADDoricView) view).destroyPanel();
        }
        AppMethodBeat.o(15104);
    }

    public void setExposeListener(ExposeListener listener) {
        exposeListener = listener;
    }

    /**
     * Refreshes the follow button of a row without rebinding it. A null ivFollow is a no-op, and a
     * delegate that is not a BaseMomentsViewHolder leaves the button as it is.
     */
    public final void hideView(FunInfo item, View ivFollow) {
        if (PatchDispatcher.dispatch(new Object[]{item, ivFollow}, this, false, 10075, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15107);
        if (ivFollow == null) {
            AppMethodBeat.o(15107);
            return;
        }
        // The row's own view holder applies its follow rule, as when the row was bound.
        ItemViewDelegate<FunInfo> delegate = delegateManager.getItemViewDelegate(item.getItemType());
        if (delegate instanceof BaseMomentsViewHolder) {
            ((BaseMomentsViewHolder) delegate).bindFollowButton(item, ivFollow);
        }
        AppMethodBeat.o(15107);
    }

    public void setItemClickListener(OnMomentItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * position is a data index; with one header, data index 3 is looked up as adapter position 4.
     * Rows that are off screen have no holder and are skipped.
     */
    public void updateItemActions(int position, FunInfo info) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), info}, this, false, 10075, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(15095);
        position += getHeaderLayoutCount();
        BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        if (holder != null) {
            IconFontDrawableView ifComment = (IconFontDrawableView) holder.getView(R.id.ifComment);
            IconFontDrawableView ifReward = (IconFontDrawableView) holder.getView(R.id.ifReward);
            IconFontDrawableView ifLike = (IconFontDrawableView) holder.getView(R.id.ifLike);
            View ivFollow = holder.getView(R.id.ivFollow);
            BottomViewUtils.bindFunInfoCounts(info, ifReward, ifComment, ifLike);
            // Anchors hide the ifOccupy slot; this is the same rule that
            // BaseMomentsViewHolder.convert applies at bind time.
            holder.getView(R.id.ifOccupy).setVisibility(info.isAnchorIdentity() ? View.GONE : View.VISIBLE);
            hideView(info, ivFollow);
        }
        AppMethodBeat.o(15095);
    }


    /**
     * itemPosition is a data index, shifted by the header count like in updateItemActions. The
     * float position is cut to an int for the bar, so 12.9 sets progress 12.
     */
    public void updateVoiceProgress(int itemPosition, float currentPosition, int duration) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(itemPosition), new Float(currentPosition), new Integer(duration)}, this, false, 10075, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(15109);
        int position = itemPosition + getHeaderLayoutCount();
        BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ProgressBar playProgressBar = (ProgressBar) holder.getView(R.id.pbVoice);
            TextView countView = (TextView) holder.getView(R.id.tvVoiceDuration);
            if (countView != null) {
                // Shown as the number with an s suffix; duration 15 gives "15s".
                countView.setText(duration + "s");
            }
            // A position of 0 shows the loader and hides the duration, and any positive value does
            // the reverse. A negative value hides both views.
            holder.setVisible(R.id.pbVoiceLoading, currentPosition ==0);
            holder.setVisible(R.id.tvVoiceDuration, currentPosition > 0);
            if (playProgressBar != null) {
                playProgressBar.setProgress((int) currentPosition);
            }
        }
        AppMethodBeat.o(15109);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        if (PatchDispatcher.dispatch(new Object[]{holder}, this, false, 10075, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15100);
        super.onViewAttachedToWindow(holder);
        if (exposeListener != null) {
            // With no RecyclerView there is no visible area to check, so no exposure is reported.
            if(getRecyclerView() == null){
                AppMethodBeat.o(15100);
                return;
            }
            Rect rect = new Rect();
            // getGlobalVisibleRect returns false when no part of the list is visible on screen,
            // and rows attached at that time are not reported.
            if (getRecyclerView().getGlobalVisibleRect(rect)) {
                // The lookup subtracts headers to get the data index, but onExpose receives the
                // raw adapter position. A null item skips the report.
                FunInfo item = getItem(holder.getAdapterPosition() - getHeaderLayoutCount());
                if (item != null) {
                    exposeListener.onExpose(holder.getAdapterPosition(), item);
                    AppMethodBeat.o(15100);
                    return;
                }
            }
        }
        AppMethodBeat.o(15100);
    }
}
