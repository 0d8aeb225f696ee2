/*
 * Doric view node that renders text with a GradientColorTextView. blend maps each script property
 * key to a TextView setter and checks the value's type first. A value of the wrong type either
 * returns early or is skipped. Keys not handled here fall through to TextNode.blend. Every early
 * return calls AppMethodBeat.o(9273) before returning, which keeps it paired with the
 * AppMethodBeat.i(9273) at entry.
 */
package com.elralix.chatroom.doric;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.elralix.chatroom.widget.GradientColorTextView;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.TextNode;
import pub.doric.shader.richtext.CustomTagHandler;
import pub.doric.shader.richtext.HtmlParser;
import pub.doric.utils.DoricLog;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "GradientText")
public class GradientTextViewNode extends TextNode {
    public GradientTextViewNode(DoricContext context) {
        super(context);
    }

    /**
     * Building the gradient subclass is what lets the isGradient, startColor and endColor keys
     * take effect in blend.
     */
    @Override
    protected GradientColorTextView build() {
        AppMethodBeat.i(9272);
        GradientColorTextView textView = new GradientColorTextView(getContext());
        AppMethodBeat.o(9272);
        return textView;
    }

    @Override
    protected void blend(TextView view, String key, JSValue value) {
        AppMethodBeat.i(9273);
        switch (key) {
            case "text":
                // A non-string value leaves the current text unchanged.
                if (!value.isString()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                view.setText(value.asString().toString());
                break;
            case "htmlText":
                if (value.isString()) {
                    // The image getter always returns null, so this code supplies no drawable for
                    // images referenced in the markup.
                    view.setText(HtmlParser.fromHtml(value.asString().value(), new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            return null;
                        }
                    }, new CustomTagHandler()));
                }
                break;
            case "maxLines":
                // maxLines does not check the value's type first. Zero or negative means
                // unlimited: 0 becomes Integer.MAX_VALUE, which turns single-line mode off, while
                // exactly 1 turns it on.
                int maxLine = value.asNumber().toInt();
                if (maxLine <= 0) {
                    maxLine = Integer.MAX_VALUE;
                }
                view.setSingleLine(maxLine == 1);
                view.setMaxLines(maxLine);
                break;
            case "maxWidth":
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                // The size arrives in dp and is converted to pixels. maxHeight below follows the
                // same rule.
                view.setMaxWidth(DoricUtils.dp2px(value.asNumber().d()));
                break;
            case "maxHeight":
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                view.setMaxHeight(DoricUtils.dp2px(value.asNumber().d()));
                break;
            case "textAlignment":
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                // CENTER_VERTICAL is always OR'd in, so the script controls only horizontal
                // gravity. For example, Gravity.LEFT (3) becomes 3 | 16 = 19.
                view.setGravity(value.asNumber().toInt() | Gravity.CENTER_VERTICAL);
                break;
            case "lineSpacing":
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                // Extra line spacing is converted from dp to pixels and given with a multiplier of
                // 1, so only the added space changes.
                view.setLineSpacing(DoricUtils.dp2px(value.asNumber().d()), 1);
                break;
            case "truncateAt":
                if (value.isNumber()) {
                    // 1 means middle, 2 means start and 3 turns ellipsizing off. Every other
                    // number, including 0, means end. A value that is not a number leaves the
                    // current setting.
                    switch (value.asNumber().toInt()) {
                        case 1:
                            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                            break;
                        case 2:
                            view.setEllipsize(TextUtils.TruncateAt.START);
                            break;
                        case 3:
                            view.setEllipsize(null);
                            break;
                        default:
                            view.setEllipsize(TextUtils.TruncateAt.END);
                            break;
                    }
                }
                break;
            case "fontStyle":
                // Only the three listed strings choose a style. Any other string, or a value that
                // is not a string, resets the view to the normal default typeface.
                if (value.isString()) {
                    if ("bold".equals(value.asString().value())) {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else if ("italic".equals(value.asString().value())) {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    } else if ("bold_italic".equals(value.asString().value())) {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                    } else {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                } else {
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case "font": {
                if (!value.isString()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                String fontName = value.asString().toString();
                String fontFolder = "";
                // A path is split after its last slash. For example, "fonts/Roboto.ttf" gives the
                // folder "fonts/" and the name "Roboto", and then "Roboto" once the .ttf extension
                // is removed.
                if (fontName.contains("/")) {
                    int lastIndex = fontName.lastIndexOf("/") + 1;
                    fontFolder = fontName.substring(0, lastIndex);
                    fontName = fontName.substring(lastIndex);
                }
                if (fontName.endsWith(".ttf")) {
                    fontName = fontName.replace(".ttf", "");
                }
                // The name is looked up in lowercase as a res/font resource. For the example, that
                // is "roboto", and getIdentifier returns 0 when nothing matches.
                int id = getContext().getResources().getIdentifier(fontName.toLowerCase(), "font", getContext().getPackageName());
                if (id > 0) {
                    try {
                        view.setTypeface(ResourcesCompat.getFont(getContext(), id));
                    } catch (Exception e) {
                        DoricLog.e("Error Font asset  " + value.asString().toString() + " in res/font");
                    }
                } else {
                    // Without a matching resource, the asset path is rebuilt with the original
                    // case, here "fonts/Roboto.ttf". On failure the error is logged and the
                    // typeface stays as it was.
                    String fontFile = fontFolder + fontName + ".ttf";
                    try {
                        view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DoricLog.e(value.asString().toString() + " not found in Assets");
                    }
                }
            }
            break;
            case "textSize":
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                // Text size is applied in dip units, not sp, so the system font scale setting does
                // not enlarge it.
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.asNumber().d());
                break;
            case "textColor":
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                // The number is taken as a packed ARGB color int.
                view.setTextColor(value.asNumber().toInt());
                break;
            case "strikethrough":
                if (value.isBoolean()) {
                    // These flags are set on the view's Paint, so they affect the whole text
                    // rather than a span. underline below works the same way.
                    view.getPaint().setStrikeThruText(value.asBoolean().value());
                }
                break;
            case "underline":
                if (value.isBoolean()) {
                    view.getPaint().setUnderlineText(value.asBoolean().value());
                }
                break;
            case "shadow":
                // Opacity is applied to the whole view's alpha, not just to the shadow; radius is
                // used raw while the offsets go through DoricUtils.dp2px.
                if (value.isObject()) {
                    ((TextView) mView).setAlpha(value.asObject().getProperty("opacity").asNumber().d());
                    ((TextView) mView).setShadowLayer(value.asObject().getProperty("radius").asNumber().d(),
                            DoricUtils.dp2px(value.asObject().getProperty("offsetX").asNumber().d()),
                            DoricUtils.dp2px(value.asObject().getProperty("offsetY").asNumber().d()),
                            value.asObject().getProperty("color").asNumber().toInt());
                }

                break;
            case "isGradient":
                // The flag is applied only when the view is a GradientColorTextView and the value
                // is a boolean; otherwise the key is ignored.
                if (view instanceof GradientColorTextView) {
                    if (value.isBoolean()) {
                        ((GradientColorTextView) view).setGradient(value.asBoolean().value());
                    }
                }
                break;
            case "startColor":
                // The type check runs before the instanceof check, so a value that is not a number
                // returns without touching the view. endColor below follows the same order.
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                if (view instanceof GradientColorTextView) {
                    ((GradientColorTextView) view).setGradientStartColor(value.asNumber().toInt());
                }
                break;
            case "endColor":
                if (!value.isNumber()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                if (view instanceof GradientColorTextView) {
                    ((GradientColorTextView) view).setGradienEndColor(value.asNumber().toInt());
                }
                break;
            default:
                // Every other key, including common view properties, is handled by TextNode.
                super.blend(view, key, value);
                break;
        }
        AppMethodBeat.o(9273);
    }
}
