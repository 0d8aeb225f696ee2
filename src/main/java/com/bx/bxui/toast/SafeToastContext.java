/*
 * Wraps a toast view's context so that the window manager it hands out logs and swallows a
 * BadTokenException from addView instead of letting it propagate. Only getApplicationContext is
 * overridden: it returns an inner wrapper whose getSystemService proxies the window service, while
 * every other service passes through unchanged. The toast field is used only to name the dropped
 * toast in the log.
 */
package com.bx.bxui.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * The context of a toast's view: its window manager drops a bad window token instead of throwing.
 */
public class SafeToastContext extends ContextWrapper {

    private final Toast toast;

    public SafeToastContext(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // Each call builds a fresh wrapper, and each window-service lookup through it builds a
        // fresh proxy; nothing is cached.
        return new WindowContext(getBaseContext().getApplicationContext());
    }

    private final class WindowContext extends ContextWrapper {

        WindowContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            if (!Context.WINDOW_SERVICE.equals(name) || !(service instanceof WindowManager)) {
                return service;
            }
            final WindowManager base = (WindowManager) service;
            return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                    (proxy, method, args) -> {
                        try {
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            // Only a BadTokenException thrown by addView is swallowed; addView
                            // returns void, so null is an acceptable result.
                            if ("addView".equals(method.getName()) && e.getCause() instanceof WindowManager.BadTokenException) {
                                Log.w("SafeToastContext", "toast not shown: " + toast, e.getCause());
                                return null;
                            }
                            // Any other failure rethrows the underlying cause rather than the
                            // reflection wrapper, so callers see the exception the real window
                            // manager threw.
                            throw e.getCause();
                        }
                    });
        }
    }
}
