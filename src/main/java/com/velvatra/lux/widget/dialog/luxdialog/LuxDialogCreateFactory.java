/*
 * Maps a layout type to a fresh style object. IMAGE and CUSTOMEVIEW get their dedicated styles,
 * and every other type falls through to the normal text style.
 */
package com.velvatra.lux.widget.dialog.luxdialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.luxdialog.style.ILuxDialogStyle;
import com.velvatra.lux.widget.dialog.luxdialog.style.LuxDialogCustomViewStyle;
import com.velvatra.lux.widget.dialog.luxdialog.style.LuxDialogImageStyle;
import com.velvatra.lux.widget.dialog.luxdialog.style.LuxDialogNormalStyle;

/**
 * 统一弹窗布局样式生成工厂，目前支持三种样式：
 * <p>
 * notice：文本类型弹窗(通用通知类型弹窗)
 * image：图片类型
 * customView：自定义布局样式
 */
public class LuxDialogCreateFactory {
    public static ILuxDialogStyle createStyle(LuxDialogLayoutType type) {
        // If the dispatcher reports the call as handled, its result is returned as the style and
        // the switch is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{type}, null, true, 16456, 0);
        if (result.isSupported) {
            return (ILuxDialogStyle) result.result;
        }
        AppMethodBeat.i(62701);
        // Switching on a null type throws NullPointerException. Each branch closes the trace pair
        // before returning a new instance.
        switch (type) {
            case IMAGE:
                LuxDialogImageStyle imageStyle = new LuxDialogImageStyle();
                AppMethodBeat.o(62701);
                return imageStyle;
            case CUSTOMEVIEW:
                LuxDialogCustomViewStyle customViewStyle = new LuxDialogCustomViewStyle();
                AppMethodBeat.o(62701);
                return customViewStyle;
            // Any constant not listed above lands here.
            default:
                LuxDialogNormalStyle noticeDialogStyle = new LuxDialogNormalStyle();
                AppMethodBeat.o(62701);
                return noticeDialogStyle;
        }
    }
}
