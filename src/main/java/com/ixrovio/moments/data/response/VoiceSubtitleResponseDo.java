package com.ixrovio.moments.data.response;

import java.io.Serializable;

/**
 * A line of text offered to read aloud on the voice recording page.
 */
public class VoiceSubtitleResponseDo implements Serializable {

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
}
