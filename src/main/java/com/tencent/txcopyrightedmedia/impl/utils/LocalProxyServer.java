/*
 * Runs a local HTTP proxy that hands each request to a list of SourceResolver objects and starts
 * itself on a background thread. serve returns the first resolver response whose status is OK;
 * otherwise it reports a failure and defers to the inherited serve. startServerThread binds the
 * port held in the static DEFAULT_PORT and falls back to random ports, while the running flag
 * keeps two launches from overlapping.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LocalProxyServer
extends HttpResponses {
    /**
     * Static, and overwritten whenever a random port is used, so later starts and any code that
     * reads it see the port actually bound.
     */
    public static int DEFAULT_PORT = 8351;
    public static String DEFAULT_HOST = "localhost";
    private final int MAX_RETRY = 3;
    /**
     * Never reset, so the three random-port attempts are shared by every launch of this object.
     */
    private int retryCount = 0;
    private List<SourceResolver> resolvers;
    private AtomicBoolean running;

    public LocalProxyServer(List<SourceResolver> list) {
        this.hostname = DEFAULT_HOST;
        this.resolvers = list;
        this.running = new AtomicBoolean(false);
    }

    public static int getRetryCount(LocalProxyServer localProxyServer) {
        return localProxyServer.retryCount;
    }

    public static int incrementRetryCount(LocalProxyServer localProxyServer) {
        // Post-increment: returns the count as it was before adding one.
        return localProxyServer.retryCount++;
    }

    public static AtomicBoolean getRunningFlag(LocalProxyServer localProxyServer) {
        return localProxyServer.running;
    }

    @Override
    public final ProxyResponse serve(ProxyRequest request) {
        String uri = request.getUri();
        if (uri == null) {
            uri = "";
        }
        String query = request.getQueryString();
        if (query == null) {
            query = "";
        }
        PlaybackStats playbackStats = new PlaybackStats("", "");
        playbackStats.start();
        List<SourceResolver> resolvers = this.resolvers;
        if (resolvers != null) {
            for (SourceResolver sourceResolver : resolvers) {
                ProxyResponse resp = sourceResolver.resolve(uri, query, request.getHeaders());
                if (resp != null && resp.status == ProxyResponse.ResponseStatus.OK) {
                    return resp;
                }
            }
        }
        ReportManager reportManager = ReportManager.getInstance();
        playbackStats.errorCode = -6;
        reportManager.report(playbackStats.toReport(uri));
        return super.serve(request);
    }

    public final void startServerThread() {
        // compareAndSet lets only one caller launch the thread while a launch is in progress; the
        // flag is cleared when the thread stops trying, whether or not a port was bound.
        if (!this.isAlive() && this.running.compareAndSet(false, true)) {
            new Thread(new Runnable(){

                @Override
                public final void run() {
                    try {
                        LocalProxyServer.startOnDefaultPort(LocalProxyServer.this);
                    }
                    catch (IOException e) {
                        // the default port is taken: try random ports, at most three times
                        while (true) {
                            e.getMessage();
                            DebugLog.warn();
                            if (LocalProxyServer.getRetryCount(LocalProxyServer.this) >= 3) {
                                break;
                            }
                            LocalProxyServer.incrementRetryCount(LocalProxyServer.this);
                            try {
                                HttpResponses server = LocalProxyServer.this;
                                // The chosen port goes both into the server and into DEFAULT_PORT
                                // before start is called.
                                server.port = DEFAULT_PORT = RandomUtil.nextInt(5000, 20000);
                                server.start();
                                int port = DEFAULT_PORT;
                                DebugLog.info();
                                break;
                            }
                            catch (IOException retryException) {
                            }
                        }
                    }
                    LocalProxyServer.getRunningFlag(LocalProxyServer.this).set(false);
                }
            }).start();
        }
    }

    public static void startOnDefaultPort(LocalProxyServer localProxyServer) throws IOException {
        localProxyServer.port = DEFAULT_PORT;
        localProxyServer.start();
    }

    public interface SourceResolver {
        ProxyResponse resolve(String uri, String query, Map<String, String> headers);
    }

}
