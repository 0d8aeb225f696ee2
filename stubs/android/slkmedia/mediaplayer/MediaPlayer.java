// Stand-in for the SLK media player's MediaPlayer: holds the player options and the process-wide request headers.
package android.slkmedia.mediaplayer;

public class MediaPlayer {
    private static String userAgent;
    private static String referer;

    public static class MediaPlayerOptions {
        public int mediaPlayerMode;
        public int videoDecodeMode;
        public int externalRenderMode;
        public boolean isUseNewPrivateMediaPlayerCore;
        public boolean enableAsyncDNSResolver;
        public String backupDir;
        public boolean isVideoOpaque;
    }

    public static void configUserAgentAndReferer(String ua, String ref) {
        userAgent = ua;
        referer = ref;
    }
}
