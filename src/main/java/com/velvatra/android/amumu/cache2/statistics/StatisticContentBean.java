/*
 * Holds one cache statistic entry: a business name, a size already formatted as text, a path, and
 * the bytes actually freed after removal. It implements Serializable, so the entry can be
 * serialized.
 */
package com.velvatra.android.amumu.cache2.statistics;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheConfig;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class StatisticContentBean implements Serializable {
    public String size;
    public String path;
    public long releaseFileSize;//（不带缓存卸载之后实际释放空间大小）
    @CacheConfig.BusinessName
    public String businessName;

    public StatisticContentBean() {
    }

    /**
     * The size is kept as formatted text, not a number; releaseFileSize is left at 0 by both
     * constructors.
     */
    public StatisticContentBean(String businessName, String sizeText, String path) {
        this.businessName = businessName;
        this.size = sizeText;
        this.path = path;
    }

    @Override
    public String toString() {
        // When the dispatcher reports isSupported, its result is returned and the string below is
        // never built.
        PatchResult patchResult=PatchDispatcher.dispatch(new Object[]{},this,false, 15760,0);
        if(patchResult.isSupported){
            return (String)patchResult.result;
        }
        AppMethodBeat.i(64634);
        String patchResultString="StatisticContentBean{size='" + size + '\'' + ", path='" + path + '\'' + ", releaseFileSize=" + releaseFileSize + ", businessName='" + businessName + '\'' + '}';
        AppMethodBeat.o(64634);

        return patchResultString;
    }
}
