/*
 * Serializable holder for one A/B test entry, with four public fields. The constructor sets testId
 * to 0L, so it starts as zero rather than null.
 */
package com.velvatra.abtestservice.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class AbTestBean implements Serializable {

    public Long testId;
    public String testName;
    public String testKey;
    public String testGroup;

    public AbTestBean() {
        AppMethodBeat.i(3433);
        testId = 0L;
        AppMethodBeat.o(3433);
    }
}
