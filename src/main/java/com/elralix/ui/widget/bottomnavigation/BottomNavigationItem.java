package com.elralix.ui.widget.bottomnavigation;

/**
 * One tab of BottomNavigationBar: an SVGA asset with its label, and optionally a replacement
 * asset and label (for example "back to top") that the tab shows when asked to.
 */
public class BottomNavigationItem {

    public final String svgaAssets;
    public final String label;
    public String replaceSvgaAssets;
    public String replaceLabel;
    public Runnable reselectListener;

    public BottomNavigationItem(String svgaAssets, String label) {
        this.svgaAssets = svgaAssets;
        this.label = label;
    }

    /**
     * The replacement asset and label.
     */
    public BottomNavigationItem setReplacement(String replaceSvgaAssets, String replaceLabel) {
        this.replaceSvgaAssets = replaceSvgaAssets;
        this.replaceLabel = replaceLabel;
        return this;
    }

    /**
     * Runs when the tab is tapped while it is already selected.
     */
    public BottomNavigationItem setReselectListener(Runnable reselectListener) {
        this.reselectListener = reselectListener;
        return this;
    }
}
