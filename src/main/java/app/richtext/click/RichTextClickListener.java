/*
 * Bridges rich-text clicks to a DoricJRichTextNode: onTextClick passes this listener and its
 * arguments to RichTextClickDispatcher, while onClick sends its message and extra to the node's JS
 * side.
 */
package app.richtext.click;

import com.bx.jrich.JRichTextView;
import com.velvatra.doric.common.DoricJRichTextNode;

import richtextclick.RichTextClickDispatcher;

/**
 * DoricJRichTextNode 注入的图文点击监听.
 */
public final class RichTextClickListener implements JRichTextView.OnTextClickListener {
    public final DoricJRichTextNode node;
    public final String callbackId;

    public RichTextClickListener(DoricJRichTextNode node, String callbackId) {
        this.node = node;
        this.callbackId = callbackId;
    }

    /** 走接口的默认实现. */
    @Override
    public void onTextClick(String text, String url, String title) {
        RichTextClickDispatcher.onTextClick(this, text, url, title);
    }

    /** 交给 DoricJRichTextNode, 附带 callbackId. */
    @Override
    public final void onClick(String msg, String extra) {
        // Every call reuses the callbackId set in the constructor, so all clicks on this listener
        // report under the same id.
        this.node.callJSResponse(this.callbackId, msg, extra);
    }
}
