// Stand-in for the Doric dev kit: keeps the dev-mode switch and the dev server address; it connects to nothing.
package pub.doric.devkit;

public class DoricDev {
    private static final DoricDev INSTANCE = new DoricDev();

    private volatile boolean devMode;
    private volatile String ip = "";

    public static DoricDev getInstance() {
        return INSTANCE;
    }

    public boolean isInDevMode() {
        return devMode;
    }

    public void openDevMode() {
        devMode = true;
    }

    public void closeDevMode() {
        devMode = false;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip != null ? ip : "";
    }
}
