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

/**
 * Text node whose view is a GradientColorTextView, adding gradient keys on top of the usual text
 * properties.
 */
@DoricPlugin(name = "GradientText")
public class GradientTextViewNode extends TextNode {
    public GradientTextViewNode(DoricContext context) {
        super(context);
    }

    @Override
    protected GradientColorTextView build() {
        AppMethodBeat.i(9272);
        GradientColorTextView textView = new GradientColorTextView(getContext());
        AppMethodBeat.o(9272);
        return textView;
    }

    /**
     * Each early return repeats AppMethodBeat.o so the trace pair stays balanced on every exit
     * path.
     */
    @Override
    protected void blend(TextView view, String key, JSValue value) {
        AppMethodBeat.i(9273);
        switch (key) {
            case "text":
                if (!value.o()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                view.setText(value.u().toString());
                break;
            case "htmlText":
                // Image tags in the html are given a null drawable, so only text and custom tags
                // are rendered.
                if (value.o()) {
                    view.setText(HtmlParser.a(value.u().a(), new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            return null;
                        }
                    }, new CustomTagHandler()));
                }
                break;
            case "maxLines":
                int maxLine = value.s().c();
                // Zero or a negative value means no line limit; exactly 1 also switches the view
                // to single-line mode.
                if (maxLine <= 0) {
                    maxLine = Integer.MAX_VALUE;
                }
                view.setSingleLine(maxLine == 1);
                view.setMaxLines(maxLine);
                break;
            case "maxWidth":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                view.setMaxWidth(DoricUtils.dp2px(value.s().d()));
                break;
            case "maxHeight":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                view.setMaxHeight(DoricUtils.dp2px(value.s().d()));
                break;
            case "textAlignment":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                // Vertical centering is always OR'd in, so script controls only the horizontal
                // alignment.
                view.setGravity(value.s().c() | Gravity.CENTER_VERTICAL);
                break;
            case "lineSpacing":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                view.setLineSpacing(DoricUtils.dp2px(value.s().d()), 1);
                break;
            case "truncateAt":
                if (value.m()) {
                    // Values 1, 2 and 3 give middle, start and no ellipsis; any other number falls
                    // back to END.
                    switch (value.s().c()) {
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
                // A non-string value or an unknown style name resets the typeface to normal rather
                // than keeping the previous one.
                if (value.o()) {
                    if ("bold".equals(value.u().a())) {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else if ("italic".equals(value.u().a())) {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    } else if ("bold_italic".equals(value.u().a())) {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                    } else {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                } else {
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case "font": {
                if (!value.o()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                String fontName = value.u().toString();
                String fontFolder = "";
                // Splits off the folder, keeping the trailing slash, so the asset path can be
                // rebuilt later; for example "fonts/Din.ttf" gives folder "fonts/" and name "Din".
                if (fontName.contains("/")) {
                    int lastIndex = fontName.lastIndexOf("/") + 1;
                    fontFolder = fontName.substring(0, lastIndex);
                    fontName = fontName.substring(lastIndex);
                }
                if (fontName.endsWith(".ttf")) {
                    fontName = fontName.replace(".ttf", "");
                }
                // res/font is tried first under the lowercased name; the asset lookup keeps the
                // original case.
                int id = getContext().getResources().getIdentifier(fontName.toLowerCase(), "font", getContext().getPackageName());
                if (id > 0) {
                    try {
                        view.setTypeface(ResourcesCompat.getFont(getContext(), id));
                    } catch (Exception e) {
                        // A failed font load is only logged, and the previous typeface stays on
                        // the view.
                        DoricLog.e("Error Font asset  " + value.u().toString() + " in res/font");
                    }
                } else {
                    String fontFile = fontFolder + fontName + ".ttf";
                    try {
                        view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DoricLog.e(value.u().toString() + " not found in Assets");
                    }
                }
            }
            break;
            case "textSize":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                // Size is taken in dp, not sp, so the system font scale does not change it.
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.s().d());
                break;
            case "textColor":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                view.setTextColor(value.s().c());
                break;
            case "strikethrough":
                if (value.n()) {
                    view.getPaint().setStrikeThruText(value.t().a());
                }
                break;
            case "underline":
                if (value.n()) {
                    view.getPaint().setUnderlineText(value.t().a());
                }
                break;
            case "shadow":
                // Opacity is applied to the whole view's alpha, not just to the shadow; radius is
                // used raw while the offsets go through DoricUtils.dp2px.
                if (value.p()) {
                    ((TextView) mView).setAlpha(value.v().a("opacity").s().d());
                    ((TextView) mView).setShadowLayer(value.v().a("radius").s().d(),
                            DoricUtils.dp2px(value.v().a("offsetX").s().d()),
                            DoricUtils.dp2px(value.v().a("offsetY").s().d()),
                            value.v().a("color").s().c());
                }

                break;
            case "isGradient":
                // Gradient keys are ignored when the view is a plain TextView, for example one
                // created by a subclass build.
                if (view instanceof GradientColorTextView) {
                    if (value.n()) {
                        ((GradientColorTextView) view).setGradient(value.t().a());
                    }
                }
                break;
            case "startColor":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                if (view instanceof GradientColorTextView) {
                    ((GradientColorTextView) view).setGradientStartColor(value.s().c());
                }
                break;
            case "endColor":
                if (!value.m()) {
                    AppMethodBeat.o(9273);
                    return;
                }
                if (view instanceof GradientColorTextView) {
                    ((GradientColorTextView) view).setGradienEndColor(value.s().c());
                }
                break;
            default:
                super.blend(view, key, value);
                break;
        }
        AppMethodBeat.o(9273);
    }
}
