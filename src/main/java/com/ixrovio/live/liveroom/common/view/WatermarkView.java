/*
 * Inflates a watermark layout into itself and exposes its icon and anchor ID text. initView runs
 * from the constructor, so both fields are set before any other method is called. It shows or
 * hides the container from the project config and picks the icon variant by a package check.
 * applyHighlightStyle switches to the second icon variant under the same check and recolors the
 * text, and setAnchorId fills in the text.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.R;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.velvatra.avenger.base.PatchDispatcher;

public class WatermarkView extends LinearLayout {

    public ImageView watermarkImage;

    public TextView anchorIdText;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14913);
        initView(context);
        AppMethodBeat.o(14913);
    }

    /**
     * final, so a subclass cannot override a method that the constructor calls before the subclass
     * is initialized.
     */
    public final void initView(Context context){
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 3328, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(14914);
        // attachToRoot is true, so the layout's views become children of this view, and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.live_watermark_layout, this, true);

        // 水印容器
        View layContainer = view.findViewById(R.id.layContainer);
        // 水印图标
        watermarkImage = (ImageView) view.findViewById(R.id.ivWatermark);
        // 主播id
        anchorIdText = (TextView) view.findViewById(R.id.tvAnchorId);

        // 设置展示的控件
        boolean hideWatermark = ProjectConfigServiceImpl.INSTANCE.isWatermarkHidden(false);
        // The config is read only once, here, so a later config change does not update a view that
        // is already built.
        if (hideWatermark){
            layContainer.setVisibility(GONE);
        }else{
            layContainer.setVisibility(VISIBLE);
        }

        if (CommonUtils.INSTANCE.isZaixinPackage()){
            watermarkImage.setImageResource(R.drawable.live_icon_watermark_mvp_1);
        }else {
            watermarkImage.setImageResource(R.drawable.live_icon_watermark_1);
        }
        AppMethodBeat.o(14914);
    }

    /**
     * 高亮样式
     */
    public void applyHighlightStyle(){
        if (PatchDispatcher.dispatch(new Object[]{}, this, false, 3328, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(14916);
        if (CommonUtils.INSTANCE.isZaixinPackage()){
            watermarkImage.setImageResource(R.drawable.live_icon_watermark_mvp_2);
        }else {
            watermarkImage.setImageResource(R.drawable.live_icon_watermark_2);
        }

        // A fixed opaque color; nothing in this class restores the earlier icon or text color.
        anchorIdText.setTextColor(Color.parseColor("#E2DEC6"));
        AppMethodBeat.o(14916);
    }

    /**
     * 主播id
     */
    public void setAnchorId(String anchorId){
        if (PatchDispatcher.dispatch(new Object[]{anchorId}, this, false, 3328, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(14915);
        // A null id shows as empty text, since TextView treats null as an empty string.
        this.anchorIdText.setText(anchorId);
        AppMethodBeat.o(14915);
    }
}
