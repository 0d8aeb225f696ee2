// Stand-in for the Doric thread choice of a native method.
package pub.doric.utils;

public enum ThreadMode {
    UI, JS, INDEPENDENT
}
