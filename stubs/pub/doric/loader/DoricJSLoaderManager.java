// Stand-in for the Doric JS bundle loader: reads bundle text from assets://, file:// or a plain file path; other schemes (bundle://, http) answer with an error.
package pub.doric.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import pub.doric.Doric;
import pub.doric.DoricSingleton;
import pub.doric.async.AsyncResult;

public class DoricJSLoaderManager {
    public static DoricJSLoaderManager getInstance() {
        return DoricSingleton.getInstance().getJSLoaderManager();
    }

    /** Reads the bundle at once; the callback runs on the thread that sets it. */
    public AsyncResult<String> loadJSBundle(String source) {
        AsyncResult<String> result = new AsyncResult<>();
        try {
            result.setResult(read(source));
        } catch (Exception e) {
            result.setError(e);
        }
        return result;
    }

    private static String read(String source) throws IOException {
        if (source == null || source.isEmpty()) {
            throw new IOException("no bundle source");
        }
        String path = source;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        InputStream in;
        if (path.startsWith("assets://")) {
            Context context = Doric.application();
            if (context == null) {
                throw new IOException("Doric is not initialised: cannot read " + source);
            }
            in = context.getAssets().open(path.substring("assets://".length()));
        } else if (path.startsWith("file://")) {
            in = new FileInputStream(new File(path.substring("file://".length())));
        } else if (path.startsWith("/")) {
            in = new FileInputStream(new File(path));
        } else {
            throw new IOException("no loader for " + source);
        }
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
