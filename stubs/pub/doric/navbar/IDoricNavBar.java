// Stand-in for the Doric navigation bar a page may control.
package pub.doric.navbar;

public interface IDoricNavBar {
    boolean isHidden();

    void setHidden(boolean hidden);

    void setTitle(String title);

    void setBackgroundColor(int color);
}
