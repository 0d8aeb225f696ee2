// Stand-in for xCrash's crash callback: the tombstone path, and the text that could not be written to it.
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
