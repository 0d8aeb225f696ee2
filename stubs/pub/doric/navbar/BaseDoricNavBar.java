// Stand-in for the Doric navigation bar view: a plain frame that can be hidden and coloured.
package pub.doric.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseDoricNavBar extends FrameLayout implements IDoricNavBar {
    private String title = "";

    public BaseDoricNavBar(Context context) {
        this(context, null);
    }

    public BaseDoricNavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDoricNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setHidden(boolean hidden) {
        setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isHidden() {
        return getVisibility() != View.VISIBLE;
    }

    @Override
    public void setTitle(String title) {
        // The title is only stored here and never shown, unlike Doric's navigation bar, which
        // displays it in its title view.
        this.title = title != null ? title : "";
    }

    public String getTitle() {
        return title;
    }
}
