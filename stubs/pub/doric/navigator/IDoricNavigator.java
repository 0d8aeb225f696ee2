// Stand-in for the Doric navigator a page uses to push and pop.
package pub.doric.navigator;

public interface IDoricNavigator {
    void push(String source, String alias, String extra);

    void pop();
}
