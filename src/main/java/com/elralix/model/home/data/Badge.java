/*
 * Red-dot badge record whose public fields are filled from outside and whose only logic is
 * ordering by version. Each method brackets its work in AppMethodBeat i/o calls with a matching
 * id, and every return path closes the pair before returning.
 */
package com.elralix.model.home.data;

import androidx.annotation.Keep;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * Badge 数据类
 *
 */
@Keep
public class Badge implements Serializable, Comparable {
    public String tagId;
    public List<String> depends;
    public String version;
    public String showText;
    public int showCount;
    public int countMax;
    public String countSuf;
    public String icon;
    public String iconSize;
    /**
     * 1-完全隐藏
     * 2-隐藏红点
     */
    public int type;

    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(31112);
        // The raw Comparable entry point casts its argument to the reddot repo Badge type and
        // delegates, so only instances of that type can be compared here.
        int compareTo = compareTo((com.velvatra.lib.reddot.repo.Badge) o);
        AppMethodBeat.o(31112);
        return compareTo;
    }

    public int compareTo(com.velvatra.lib.reddot.repo.Badge another) {
        AppMethodBeat.i(31109);
        if (another == null) {
            // A null argument sorts before this badge; the exit trace call must sit here too
            // because the method returns early.
            AppMethodBeat.o(31109);
            return 1;
        }
        // Versions compare as numbers, not text: "10" against "9" gives a positive result, whereas
        // a string compare would put "10" first.
        int compare = Long.compare(getVersionLong(version), getVersionLong(another.version));
        AppMethodBeat.o(31109);
        return compare;
    }

    /**
     * Any version that fails Long.parseLong, including null, "1.2" or "", counts as 0, so such
     * badges tie with each other and with version "0".
     */
    private long getVersionLong(String v) {
        AppMethodBeat.i(31110);
        long r;
        try {
            r = Long.parseLong(v);
        } catch (Exception e) {
            r = 0;
        }
        AppMethodBeat.o(31110);
        return r;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(31111);
        String str = "Badge{" +
                "tagId='" + tagId + '\'' +
                ", depends=" + depends +
                ", version='" + version + '\'' +
                ", showText='" + showText + '\'' +
                ", showCount=" + showCount +
                ", countMax=" + countMax +
                ", countSuf='" + countSuf + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                '}';
        AppMethodBeat.o(31111);
        return str;
    }
}
