/*
 * Shows the loading overlay: it resets the container, brings it to the front, and on first use
 * creates a centred spinner, a message line below it and an optional full-size transparent button.
 * The child views are stored on LoadingOverlay and reused by later calls, and HideLoadingApi hides
 * them with reset. parseParams must run first so that title is set.
 */
package app.api.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.BaseApi;

import app.api.dialog.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示 loading 提示框
 */
public final class LoadingApi extends BaseApi {

    /**
     * Required: getString throws when title is missing, so it is never null in execute.
     */
    public String title;
    /**
     * When true, a full-size button covers the page while loading shows; it defaults to false.
     */
    public boolean mask;

    @Override
    public void parseParams(JSONObject params) throws JSONException {
        AppMethodBeat.i(15965);
        title = params.getString("title");
        mask = params.optBoolean("mask");
        AppMethodBeat.o(15965);
    }

    @Override
    public void execute() {
        AppMethodBeat.i(15968);
        LoadingOverlay loadingOverlay = (LoadingOverlay) this.api.hostPage;
        if (loadingOverlay != null) {
            // Starts from the hidden state so that a message or mask from an earlier call does not
            // carry over.
            loadingOverlay.reset();
            // Raises the container above views added to the root later, so the overlay draws on
            // top.
            loadingOverlay.container.bringToFront();

            int selfWidth = loadingOverlay.container.getWidth();
            int selfHeight = loadingOverlay.container.getHeight();

            if (loadingOverlay.progressBar == null) {
                // The spinner is a tenth of the container in each direction, fixed at creation;
                // for example a 1080x1920 container gives a 108x192 spinner.
                FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(selfWidth / 10, selfHeight / 10,
                        android.view.Gravity.CENTER);
                loadingOverlay.progressBar = new ProgressBar(loadingOverlay.activity);
                loadingOverlay.container.addView(loadingOverlay.progressBar, progressParams);
            }

            loadingOverlay.progressBar.setVisibility(View.VISIBLE);

            // An empty title leaves the message hidden, since reset has already cleared and hidden
            // it.
            if (!this.title.isEmpty()) {
                if (loadingOverlay.messageView == null) {
                    loadingOverlay.messageView = new TextView(loadingOverlay.activity);

                    FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    textParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                    // Places the message at 55% of the container height, below the centred
                    // spinner; for example 1920 * 55 / 100 = 1056 pixels.
                    textParams.topMargin = selfHeight * 55 / 100;

                    loadingOverlay.container.addView(loadingOverlay.messageView, textParams);
                }

                loadingOverlay.messageView.setText(this.title);
                loadingOverlay.messageView.setVisibility(View.VISIBLE);
            }

            if (mask) {
                // The button is created once, spans the whole container and gets a transparent
                // background, so it catches touches without being visible.
                if (loadingOverlay.confirmButton == null) {
                    loadingOverlay.confirmButton = new Button(loadingOverlay.activity);

                    FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                    loadingOverlay.container.addView(loadingOverlay.confirmButton, cancelParams);
                    loadingOverlay.confirmButton.setBackgroundColor(0);
                }
                loadingOverlay.confirmButton.setVisibility(View.VISIBLE);
            }

            // Making the container visible last lets all children be configured before anything
            // appears.
            loadingOverlay.container.setVisibility(View.VISIBLE);

            this.callback("success", null);
            AppMethodBeat.o(15968);
            return;
        }

        super.execute();
        AppMethodBeat.o(15968);
    }
}
