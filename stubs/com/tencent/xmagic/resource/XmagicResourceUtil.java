// Stand-in for the Tencent Effect (beauty) SDK's XmagicResourceUtil: the AI model directories the SDK needs; the stand-in runs no model, so it needs none.
package com.tencent.xmagic.resource;

public class XmagicResourceUtil {
    public static final String[] AI_MODE_DIR_NAMES = new String[0];
}
