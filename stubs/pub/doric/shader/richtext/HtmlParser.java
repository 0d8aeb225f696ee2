// Stand-in for the Doric HTML-to-text parser: Android's Html.fromHtml with the given image getter and tag handler.
package pub.doric.shader.richtext;

import android.text.Html;
import android.text.Spanned;

public class HtmlParser {
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source != null ? source : "", Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    }
}
