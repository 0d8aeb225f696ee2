package richtextclick;

import com.bx.jrich.JRichTextView;

/**
 * Default handling of {@link JRichTextView.OnTextClickListener#onTextClick}: a click on linked
 * text is passed on as onClick with the text and its url; the title is not forwarded.
 */
public final class RichTextClickDispatcher {

    private RichTextClickDispatcher() {
    }

    public static void onTextClick(JRichTextView.OnTextClickListener listener, String text, String url, String title) {
        listener.onClick(text, url);
    }
}
