/*
 * Process-wide dictionary backed by the cncity.txt asset, which getInstance builds lazily under
 * double-checked locking on the volatile instance field.
 */
package com.velvatra.pinyin.lexicons.cncity;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public final class CnCityDict extends AndroidAssetDict
{
	public static volatile CnCityDict instance;
	
	public CnCityDict(Context context){
	    super(context);
	}
	
	public static CnCityDict getInstance(Context context){
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, null, true, 19059, 0);
    if (patchResult.isSupported) return (CnCityDict) patchResult.result;

    // Every exit, including both throws, is preceded by the matching AppMethodBeat.o call for the
    // same id.
    AppMethodBeat.i(30463);
    if (context == null){
        IllegalArgumentException e = new IllegalArgumentException("context == null");
        AppMethodBeat.o(30463);
        throw e;
    }
    // Only the first caller's context is used; contexts passed once instance is set are ignored.
    if (instance == null){
      synchronized(CnCityDict.class){
        try {
          if (instance == null){
            instance = new CnCityDict(context);
          }
        } catch (Throwable e) {
          AppMethodBeat.o(30463);
          throw e;
        }
      }
    }
    CnCityDict result = instance;
    AppMethodBeat.o(30463);
    return result;
  }
	
	@Override
	public String getAssetFileName()
	{
		return "cncity.txt";
	}

}
