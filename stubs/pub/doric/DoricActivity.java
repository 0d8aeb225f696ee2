// Stand-in for the Doric page activity: a navigation bar (id doric_nav_bar) above a container (id container) holding the DoricFragment for getSource/getAlias/getExtra.
package pub.doric;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import pub.doric.navbar.BaseDoricNavBar;

public class DoricActivity extends AppCompatActivity {
    protected DoricFragment mDoricFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BaseDoricNavBar navBar = new BaseDoricNavBar(this);
        navBar.setId(id("doric_nav_bar"));
        root.addView(navBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(id("container"));
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (savedInstanceState == null) {
            mDoricFragment = DoricFragment.newInstance(getSource(), getAlias(), getExtra());
            getSupportFragmentManager().beginTransaction().add(container.getId(), mDoricFragment).commit();
        } else {
            mDoricFragment = (DoricFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    /** The app's id of this name, so the page's code finds the view by it; a new id when there is none. */
    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public String getSource() {
        return getIntent().getStringExtra("source");
    }

    public String getAlias() {
        return getIntent().getStringExtra("alias");
    }

    public String getExtra() {
        return getIntent().getStringExtra("extra");
    }
}
