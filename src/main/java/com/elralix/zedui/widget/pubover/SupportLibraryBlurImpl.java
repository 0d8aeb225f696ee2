/*
 * Blurs bitmaps with RenderScript's intrinsic blur script. prepare creates the RenderScript
 * context and blur script on first use, sets the radius, and rebuilds the input and output
 * allocations from the given buffer. blur then copies a bitmap in, runs the script and copies the
 * result out, so it needs a prior successful prepare. release destroys the allocations, the script
 * and the context, and a later prepare creates them again.
 */
package com.elralix.zedui.widget.pubover;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class SupportLibraryBlurImpl implements BlurImpl {
    /**
     * Static, so the value is shared by every instance; null means not yet computed, and
     * isDebuggable fills it on the first call that has a non-null context.
     */
    static Boolean debuggable = null;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    /**
     * true-prepare succeed ，false-otherwise
     */
    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        // Only the context and script are reused across prepare calls; the radius and allocations
        // are reset on every call.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element
                        .U8_4(renderScript));

            } catch (RSRuntimeException e) {
                // In a debuggable app the RenderScript failure is rethrown; otherwise anything
                // partly created is destroyed and false tells the caller that blurring is
                // unavailable.
                if (isDebuggable(context)) {
                    throw e;
                } else {
                    release();
                    return false;
                }
            }
        }
        blurScript.setRadius(radius);
        // Allocations are recreated on every prepare after destroying the old ones. The output
        // allocation takes the same type, so it matches the buffer's size and format.
        releaseAllocations();
        inputAllocation = Allocation.createFromBitmap(renderScript,
                buffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        releaseAllocations();
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    private void releaseAllocations() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        // The input and output bitmaps must match the size and config of the buffer given to the
        // last prepare, because both allocations were built from it.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    static boolean isDebuggable(Context ctx) {
        // With a null context and nothing cached, debuggable stays null and the method returns
        // false without caching.
        if (null == debuggable && ctx != null) {
            debuggable = Boolean.valueOf((0 != (ctx.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE)));
        }
        // The reference comparison works because Boolean.valueOf(true) returns the shared
        // Boolean.TRUE instance.
        return debuggable == Boolean.TRUE ? true : false;
    }
}
