// Stand-in for the Doric rich-text tag handler: leaves unknown tags as plain text.
package pub.doric.shader.richtext;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
