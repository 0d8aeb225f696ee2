package app.api.ui;

/**
 * The UI host of a mini-game page, which the UI APIs draw into (LoadingOverlay is the one in use).
 */
public interface HostPage {
}
