/*
 * Binds a voice item. It runs the base binding, sets the tag icon font and fills the progress bar,
 * then shows the clip length in whole seconds. A click target is registered only when voice info
 * is present; otherwise "0s" is shown. It also shows the formatted play count through the base
 * setter. Creation and binding both defer to PatchDispatcher first, like the other view holders.
 */
package com.ixrovio.basemoments.fun.viewholder;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.util.MomentsUtil;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class VoiceViewHolder extends BaseMomentsViewHolder {

    public VoiceViewHolder(String pageType) {
        this.pageType = pageType;
    }

    public static VoiceViewHolder create(String pageType) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageType}, null, true, 10079, 0);
        if (result.isSupported) {
            return (VoiceViewHolder) result.result;
        }
        AppMethodBeat.i(15192);
        VoiceViewHolder instance = new VoiceViewHolder(pageType);
        AppMethodBeat.o(15192);
        return instance;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.moments_item_voice;
    }

    @Override
    public void convert(BaseViewHolder helper, FunInfo item, int pos) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item, new Integer(pos)}, this, false, 10079, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15198);
        super.convert(helper, item, pos);
        FunInfo.VoiceInfo voiceInfo = item.getVoiceResponse();
        ProgressBar progressBar = helper.getView(R.id.pbVoice);
        TextView tvVoiceTag = helper.getView(R.id.tvVoiceTag);
        TextView durationTextView = helper.getView(R.id.tvVoiceDuration);
        IconFontUtils.applyIconFontRes(tvVoiceTag, R.string.basemoments_voice_tag);
        // A full bar matches the 100 percent that AudioPlayerManager reports whenever playback
        // stops, completes or is reset, so an idle item looks finished rather than empty.
        progressBar.setProgress(100);
        if (voiceInfo != null) {
            // Duration is in milliseconds, and integer division truncates it: 12900 shows as "12s"
            // and 800 as "0s".
            durationTextView.setText(voiceInfo.getDuration() / 1000 + "s");
            // The voice view becomes clickable only when there is voice info to play.
            helper.addOnClickListener(R.id.voiceView);
        } else {
            durationTextView.setText("0s");
        }
        String format = MomentsUtil.INSTANCE.formatCount(item.getPageView());
        setBrowseCount(helper.getContext().getString(R.string.basemoments_play_count_text, format));
        AppMethodBeat.o(15198);
    }
}
