/*
 * Binds a LuxBaseCell row view to a Doric script. build creates the cell, and blend applies each
 * script property by key: sizes and margins are turned from dp into pixels, while colors pass
 * through as integers. The switch has a guard: statusChangedByCode is set around any switch-state
 * change made by blend, so the didSwitch listener, which forwards changes to the script, can skip
 * the ones the script itself caused. When the dispatcher reports a call as supported, blend and
 * createCell skip their own bodies.
 */
package com.velvatra.doric_lux;

import android.annotation.SuppressLint;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.cell.LuxBaseCell;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "LuxBaseCell")
public class DoricLuxBaseCellNode extends ViewNode<LuxBaseCell> {

    /**
     * True only while blend itself is setting the switch state; the checked-change listener reads
     * it to tell script-driven changes apart from others. It is cleared right after that change.
     */
    private boolean statusChangedByCode = false;

    public DoricLuxBaseCellNode(DoricContext context) {
        super(context);
    }

    @Override
    @SuppressLint("CheckResult")
    public LuxBaseCell build() {
        // Delegates to createCell; no listener is attached until blend sees the didSwitch key.
        AppMethodBeat.i(5930);
        LuxBaseCell cell = createCell();
        AppMethodBeat.o(5930);
        return cell;
    }

    @SuppressLint("CheckResult")
    @Override
    public void blend(LuxBaseCell view, String key, JSValue jsValue) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, jsValue}, this, false, 15609, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(5928);
        // A value of the wrong type for its key is ignored; only keys with no case below reach the
        // base class.
        switch (key) {
            case "title":
                if ((jsValue.isString())) {
                    view.setTitle(jsValue.asString().value());
                }
                break;
            case "titleColor":
                if ((jsValue.isNumber())) {
                    view.setTitleColor(jsValue.asNumber().toInt());
                }
                break;
            case "titleSize":
                if ((jsValue.isNumber())) {
                    // The dp value is turned into pixels before it reaches the view, so the setter
                    // gets a pixel count. Color keys, by contrast, are passed on unconverted.
                    view.setTitleSize(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "subTitleColor":
                if ((jsValue.isNumber())) {
                    view.setSubTitleColor(jsValue.asNumber().toInt());
                }
                break;
            case "subTitleSize":
                if ((jsValue.isNumber())) {
                    view.setSubTitleSize(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "subTitle":
                if ((jsValue.isString())) {
                    view.setSubTitle(jsValue.asString().value());
                }
                break;
            case "bottomLineMarginLeft":
                if ((jsValue.isNumber())) {
                    view.setBottomLineMarginLeft(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "bottomLineMarginRight":
                if ((jsValue.isNumber())) {
                    view.setBottomLineMarginRight(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "arrowColor":
                if ((jsValue.isNumber())) {
                    view.setArrowColor(jsValue.asNumber().toInt());
                }
                break;
            case "arrowSize":
                if ((jsValue.isNumber())) {
                    view.setArrowSize(DoricUtils.dp2px(jsValue.asNumber().toInt()));
                }
                break;
            case "showArrow":
                if ((jsValue.isBoolean())) {
                    view.setArrowVisible(jsValue.asBoolean().value());
                }
                break;
            case "showSwitch":
                if ((jsValue.isBoolean())) {
                    view.setSwitchVisible(jsValue.asBoolean().value());
                }
                break;
            case "switchEnable":
                if ((jsValue.isBoolean())) {
                    view.setSwitchEnabled(jsValue.asBoolean().value());
                }
                break;
            case "isSwitchOn":
                if ((jsValue.isBoolean())) {
                    // The flag brackets the programmatic change. If the view calls the didSwitch
                    // listener during setSwitchChecked, the listener returns without calling the
                    // script; without this, each script update of isSwitchOn would echo back as a
                    // didSwitch event.
                    statusChangedByCode = true;
                    view.setSwitchChecked(jsValue.asBoolean().value());
                    statusChangedByCode = false;
                }
                break;
            case "showBottomLine":
                if ((jsValue.isBoolean())) {
                    view.setBottomLineVisible(jsValue.asBoolean().value());
                }
                break;
            case "iconFontText":   //设置箭头文本字符串
                if ((jsValue.isString())) {
                    String text = jsValue.asString().value();
                    // A value starting with 0x is read as a hexadecimal code point and turned into
                    // that character, so 0x41 becomes A. Any other string is used as is, and text
                    // after 0x that is not hexadecimal makes parseInt throw.
                    if (text.startsWith("0x")) {
                        text = String.valueOf(Character.toChars(Integer.parseInt(text.replace("0x", ""), 16)));
                    }
                    view.setArrowText(text);
                }
                break;
            case "didSwitch":
                if (jsValue.isString()) {
                    // The id is captured when the listener is created, so a new id only takes
                    // effect when a later didSwitch blend sets a new listener.
                    final String listenerFuncId = jsValue.asString().value();

                    view.setOnCheckedChangeListener(new LuxBaseCell.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(LuxBaseCell cell, boolean isChecked) {
                            if (PatchDispatcher.dispatch(new Object[]{cell, new Boolean(isChecked)}, this, false, 15608, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(5919);
                            // Changes made by blend for isSwitchOn stop here, and this exit still
                            // closes the AppMethodBeat pair opened above.
                            if (statusChangedByCode) {
                                AppMethodBeat.o(5919);
                                return;
                            }
                            // The new checked state is passed as the script function's argument;
                            // the returned result is not used.
                            callJSResponse(listenerFuncId, isChecked);
                            AppMethodBeat.o(5919);
                        }
                    });
                }
                break;
            default:
                super.blend(view, key, jsValue);
                break;
        }
        AppMethodBeat.o(5928);
    }

    @SuppressLint("CheckResult")
    public LuxBaseCell createCell() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15609, 0);
        if (result.isSupported) {
            return (LuxBaseCell) result.result;
        }
        AppMethodBeat.i(5925);
        LuxBaseCell cell = new LuxBaseCell(getContext());
        AppMethodBeat.o(5925);
        return cell;
    }
}
