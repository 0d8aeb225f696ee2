/*
 * Holds a full-screen FrameLayout layered on the page's root view and the Activity that the UI
 * apis use to build dialogs and toasts. The container starts hidden. LoadingApi lazily fills it
 * with a spinner, a message and a touch-blocking button, and HideLoadingApi hides it again through
 * reset. The toast field lets HideToastApi cancel the last toast that ToastApi showed.
 */
package app.api.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.PageApi;

import app.api.ui.HostPage;

public class LoadingOverlay implements HostPage {
    public final Activity activity;
    public final PageApi api;

    /**
     * Added to the root view at MATCH_PARENT, so its size follows the page and LoadingApi sizes
     * its children from it.
     */
    public final FrameLayout container;

    /**
     * These child views are null until LoadingApi first needs them, which is why reset checks each
     * one for null.
     */
    public ProgressBar progressBar;
    public TextView messageView;

    public Button confirmButton;

    /**
     * Last toast shown by ToastApi; HideToastApi cancels it and sets it back to null.
     */
    public Toast toast;

    public LoadingOverlay(Activity activity, PageApi api) {
        AppMethodBeat.i(15848);
        this.activity = activity;
        this.api = api;

        container = new FrameLayout(activity);
        ViewGroup rootView = api.getRootView();
        rootView.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Called after the container is attached so the overlay starts hidden, before any child
        // view exists.
        reset();
        AppMethodBeat.o(15848);
    }

    /**
     * Clears and hides the message and hides the blocking button; the progress bar keeps its state
     * but disappears with the container.
     */
    public final void reset() {
        AppMethodBeat.i(15849);
        if (messageView != null) {
            messageView.setText("");
            messageView.setVisibility(View.INVISIBLE);
        }

        if (confirmButton != null) {
            confirmButton.setVisibility(View.INVISIBLE);
        }

        container.setVisibility(View.INVISIBLE);
        AppMethodBeat.o(15849);
    }


}
