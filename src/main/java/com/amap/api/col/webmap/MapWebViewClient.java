/*
 * Intercepts WebView resource loads when interceptEnabled is set; returning null lets the WebView
 * load the resource itself. Plain http URLs go through handleHttpRequest, which checks the stored
 * data cache, then the asset or file cache, and then the network. A network response is saved
 * through diskCache. A stored hit is returned at once while a background task fetches and saves a
 * fresh copy. Other schemes are only looked up in the asset or file cache, and blob or null URLs
 * are never intercepted.
 */
package com.amap.api.col.webmap;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.maps.AMapCallback;

import java.util.Map;

public final class MapWebViewClient extends WebViewClient {

  public Context context;
  public boolean interceptEnabled;
  public DiskCache diskCache;
  public String cachePath;

  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView webView, String requestUrl) {
    if (!interceptEnabled) {
      return null;
    }
    // Null URLs count as blob URLs here, so they also go back to the WebView.
    if (isBlobUrl(requestUrl)) {
      return null;
    }
    final WebResourceResponse response = interceptUrl(requestUrl, null);

    return response;
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(final WebView view,
      WebResourceRequest request) {
    if (!interceptEnabled) {
      return null;
    }
    String url = request.getUrl().toString();
    if (isBlobUrl(url)) {
      return null;
    }
    Map<String, String> headers = request.getRequestHeaders();
    final WebResourceResponse response = interceptUrl(url, headers);

    return response;
  }

  /**
   * Any exception, including one thrown while parsing, is printed and turns into a null result.
   */
  public final WebResourceResponse interceptUrl(String requestUrl,
      Map<String, String> headers) {
    try {
      final Uri requestUri = Uri.parse(requestUrl);
      final long begin = System.currentTimeMillis();
      final String scheme = requestUri.getScheme();
      // Only an exact lowercase "http" scheme matches. So https, file and "HTTP" URLs take the
      // cache-only path below.
      if (scheme != null && scheme.equals("http")) {
        return handleHttpRequest(requestUri, headers);
      }
      if (MapConfig.isDebug) {
        MapLog
            .log(111, "start getdata " + Thread.currentThread().getName()
                + " " + Thread.currentThread().getId() + " " + requestUrl);
      }
      // The header names must match exactly, including case, because getHeader compares keys with
      // equals.
      final String contentType = getHeader(headers, "Content-Type");
      final String contentEncode = getHeader(headers, "Content-Encoding");
      if (diskCache != null) {
        final WebResourceResponse resourceResponse = diskCache
            .interceptRequest(requestUrl, requestUri.getPath(), contentType, contentEncode);
        if (resourceResponse != null) {
          if (MapConfig.isDebug) {
            MapLog.log(111, "response from assets or file diskcache cost "
                + (System.currentTimeMillis() - begin)
                + " " + requestUrl);
          }
          return resourceResponse;
        }
      }
      if (MapConfig.isDebug) {
        MapLog.log(111, "response cost "
            + (System.currentTimeMillis() - begin)
            + " response is null " + requestUrl);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public final WebResourceResponse handleHttpRequest(final Uri requestUri,
      final Map<String, String> headers) {
    try {
      // The cache path is computed on first use and then reused for every later request.
      if (cachePath == null) {
        cachePath = AppUtil2.getCachePath(context);
      }
      final ResourceRequest request = new ResourceRequest(
          requestUri, headers,
          context, cachePath);
      // requestUrl is read after prepare(), so the cache key is whatever URI the request holds at
      // that point.
      request.prepare();
      final long begin = System.currentTimeMillis();
      final String requestUrl = request.getUri().toString();
      if (MapConfig.isDebug) {
        MapLog
            .log(111, "start getdata " + Thread.currentThread().getName()
                + " " + Thread.currentThread().getId() + " " + requestUrl);
      }
      final String contentType = getHeader(headers, "Content-Type");
      final String contentEncoding = getHeader(headers, "Content-Encoding");
      WebResourceResponse resourceResponse = null;
      boolean canReturn = false;
      if (diskCache != null) {
        // A stored hit sets canReturn instead of returning, so the network refresh below still
        // runs for it.
        resourceResponse = diskCache.loadFromStore(requestUrl);
        if (resourceResponse != null) {
          if (MapConfig.isDebug) {
            MapLog.log(111, "response from data diskcache cost "
                + (System.currentTimeMillis() - begin)
                + " " + requestUrl);
          }
          canReturn = true;
        } else {
          // An asset or file hit returns right away, with no network request and no refresh.
          resourceResponse = diskCache.interceptRequest(
              requestUrl,
              request.getUri().getPath(), contentType, contentEncoding);
          if (resourceResponse != null) {
            if (MapConfig.isDebug) {
              MapLog.log(111, "response from assets or file diskcache cost "
                  + (System
                  .currentTimeMillis() - begin) + " " + requestUrl);
            }
            return resourceResponse;
          }
        }
      }
      // The URL read after prepareForNetwork() is used only for logging. Saving still uses
      // requestUrl, so later lookups find the same key.
      request.prepareForNetwork();
      final String url = request.getUri().toString();
      if (MapConfig.isDebug) {
        MapLog.log(111, "start request   " + String.valueOf(url));
      }
      final HttpRequestTask task = new HttpRequestTask(context, request);
      if (canReturn) {
        // serve the cached copy now and refresh it in the background
        TaskExecutor.getInstance()
            .execute(new Runnable() {
              @Override
              public final void run() {
                requestAndSave(task, requestUrl);
                if (MapConfig.isDebug) {
                  MapLog.log(111, "response cost "
                      + (System.currentTimeMillis() - begin)
                      + " url " + url);
                }
              }
            });
        return resourceResponse;
      }
      // On a full cache miss, the fetch runs on the calling thread, and the WebView waits for it
      // before it gets a response.
      WebResourceResponse response = requestAndSave(task, requestUrl);
      if (response != null) {
        if (MapConfig.isDebug) {
          MapLog.log(111, "response cost " + (System.currentTimeMillis() - begin)
              + " url "
              + url);
        }
        return response;
      }
      if (MapConfig.isDebug) {
        MapLog.log(111, "response cost "
            + (System.currentTimeMillis() - begin) + " resResult.response is null"
            + url);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * A RequestException is logged and leads to a null result. Other exceptions pass up to the
   * caller. On success, the body is stored under url with the response's MIME type and encoding,
   * and the same response object is returned.
   */
  public final WebResourceResponse requestAndSave(HttpRequestTask task, String url) {
    HttpRequestTask.ResponseHolder response = null;
    try {
      response = task.execute();
    } catch (RequestException e) {
      if (MapConfig.isDebug) {
        MapLog
            .log(111, "makeHttpRequestAndSave failed " + String.valueOf(url));
      }
      e.printStackTrace();
    }
    WebResourceResponse resourceResponse = null;
    if (response != null) {
      if (diskCache != null) {
        diskCache.saveResource(
            url, response.response.getMimeType(),
            response.response.getEncoding(),
            response.data);
      }
      resourceResponse = response.response;
      return resourceResponse;
    }
    return resourceResponse;
  }

  public static boolean isBlobUrl(String url) {
    // The match is a substring test, so "blob:" anywhere in the URL counts.
    return url == null || url.contains("blob:");
  }

  /**
   * Scans the entries in order and returns the first value whose key exactly equals name. A key of
   * "content-type" does not match "Content-Type". A null map or no match gives null.
   */
  public static String getHeader(Map<String, String> headers, String name) {
    if (headers == null) {
      return null;
    }
    for (Map.Entry<String, String> entry : headers.entrySet()) {
      if (entry.getKey() != null && entry.getKey().equals(name)) {
        return entry.getValue();
      }
    }
    return null;
  }

  public final void authorize(String key, String address, int port, AMapCallback<Boolean> callback) {
    // Unlike the request paths, this does not check diskCache for null before using it.
    diskCache.authorize(key, address, port, callback);
  }
}
