/*
 * Describes one badge as a plain serializable bean with public fields, and orders badges by their
 * version read as a whole number. Sorting through the raw Comparable entry point casts to Badge
 * and hands off to the typed comparison, which parses both versions and compares the longs. Each
 * method first calls PatchDispatcher. When the returned result reports isSupported, that result is
 * returned and the body below is skipped.
 */
package com.velvatra.lib.reddot.repo;

import androidx.annotation.Keep;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

/**
 * 角标信息
 */
@Keep
public class Badge implements Serializable, Comparable {
    /**
     * 标签位置
     */
    public String  tagId;
    /**
     * 依赖
     */
    public List<String>  depends;
    /**
     * 版本
     */
    public String  version;
    /**
     * 显示文本
     */
    public String  showText;
    /**
     * 显示计数
     */
    public int showCount;
    /**
     * 最多计数
     */
    public int countMax;
    /**
     * 显示计数的后缀
     */
    public String countSuf;
    /**
     * 自定义icon地址
     */

    public String icon;

    public String iconSize;

    public int type;

    public String sideText;

    /**
     * 将版本字符串解析为long，解析失败时返回0
     */
    private long getVersionLong(String format) {
        // When the dispatcher handles the call, its boxed Long is returned instead of parsing.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{format}, this, false, 16719, 1);
        if(patchResult.isSupported) {
            return ((Long)patchResult.result).longValue();
        }
        else {
            AppMethodBeat.i(21836);
            long versionLong;
            try {
                // Any string that is not a plain base-10 long throws here and yields 0, so null or
                // "1.2" sorts equal to "0".
                versionLong = Long.parseLong(format);
            }
            catch (Exception exception) {
                versionLong = 0L;
            }

            AppMethodBeat.o(21836);
            return versionLong;
        }
    }

    /**
     * 版本升序比较
     */
    public int compareTo(Badge another) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{another}, this, false, 16719, 0);
        if(patchResult.isSupported) {
            return ((Integer)patchResult.result).intValue();
        }
        else {
            AppMethodBeat.i(21835);
            int compare;
            // Returning 1 ranks this badge above null, so in ascending order a null badge comes
            // first.
            if(another == null) {
                compare = 1;
                AppMethodBeat.o(21835);
                return compare;
            }
            else {
                // Numeric, not text, order: version "9" against "12" gives -1, where string order
                // would put "12" first.
                compare = Long.compare(this.getVersionLong(this.version), this.getVersionLong(another.version));
                AppMethodBeat.o(21835);
                return compare;
            }
        }
    }

    /**
     * Entry point used by raw Comparable sorting. A non-Badge argument fails the cast with
     * ClassCastException, while null passes through to the typed null rule.
     */
    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(21838);
        int compare = compareTo((Badge) o);
        AppMethodBeat.o(21838);
        return compare;
    }

    @Override
    public String toString() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16719, 2);
        if(patchResult.isSupported) {
            return (String)patchResult.result;
        }
        else {
            AppMethodBeat.i(21837);
            String text = "Badge{tagId=\'" + this.tagId + '\'' + ", depends=" + this.depends + ", version=\'" + this.version + '\'' + ", showText=\'" + this.showText + '\'' + ", showCount=" + this.showCount + ", countMax=" + this.countMax + ", countSuf=\'" + this.countSuf + '\'' + ", icon=\'" + this.icon + '\'' + ", type=" + this.type + '\'' + ", sideText=" + this.sideText + '}';
            AppMethodBeat.o(21837);
            return text;
        }
    }

    public Badge() {
    }
}
