/*
 * Registers a Doric view node named "JsonLabel" that renders rich text in a JRichTextView. build
 * creates the view; blend sets the "jsonString" text and wires "linkTextClickAction" to a JS
 * callback, and hands every other property to ViewNode.
 */
package com.velvatra.doric.common;

import com.bx.jrich.JRichTextView;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "JsonLabel")
public class DoricJRichTextNode extends ViewNode<JRichTextView> {

    public DoricJRichTextNode(DoricContext context) {
        super(context);
    }

    @Override
    public JRichTextView build() {
        return new JRichTextView(getContext());
    }

    @Override
    public void blend(JRichTextView view, String prop, JSValue value) {
        switch (prop) {
            case "linkTextClickAction": {
                // The value is the callback id. Each link click calls that callback back with the
                // clicked text and its data.
                if (value.isString()) {
                    String contextID = value.asString().value();
                    // forward link clicks to the JS callback
                    view.setOnTextClickListener((text, data) -> callJSResponse(contextID, text, data));
                }
                break;
            }
            case "jsonString": {
                if (value.isString()) {
                    view.setRichText(value.asString().value());
                }
                break;
            }
            default:
                super.blend(view, prop, value);
        }
    }
}
