/*
 * Serializable holder for a voice timbre, pairing its numeric id with its display title through
 * plain getters and setters that store values unchanged.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class AudioIdentityVO implements Serializable {

    private int timbreId;
    private String timbreTitle;

    public int getTimbreId() {
        return timbreId;
    }

    public void setTimbreId(int timbreId) {
        this.timbreId = timbreId;
    }

    public String getTimbreTitle() {
        return timbreTitle;
    }

    public void setTimbreTitle(String timbreTitle) {
        this.timbreTitle = timbreTitle;
    }
}
