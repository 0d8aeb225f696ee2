// Stand-in for the Doric panel view: configuring it makes the page's context with this view as root; the page's JS is not run, so nothing is drawn in it.
package pub.doric;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

public class DoricPanel extends FrameLayout implements LifecycleObserver {
    private DoricContext doricContext;

    public DoricPanel(Context context) {
        this(context, null);
    }

    public DoricPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoricPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void config(String script, String alias, String extra) {
        if (doricContext != null) {
            doricContext.teardown();
        }
        doricContext = DoricContext.create(getContext(), script, alias, extra);
        doricContext.getRootNode().setRootView(this);
    }

    public DoricContext getDoricContext() {
        return doricContext;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
        if (doricContext != null) {
            doricContext.teardown();
        }
    }
}
