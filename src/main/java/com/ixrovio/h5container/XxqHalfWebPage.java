/*
 * Adds nothing to H5ViewPage's view creation: onCreateView returns the base class's view
 * unchanged. A PatchDispatcher hook can supply a replacement view first, and AppMethodBeat calls
 * bracket the delegation.
 */
package com.ixrovio.h5container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class XxqHalfWebPage extends H5ViewPage{

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 34, 0);
    if (result.isSupported) {
      return (View) result.result;
    }
    AppMethodBeat.i(33418);
    View view = super.onCreateView(inflater, container, savedInstanceState);
    AppMethodBeat.o(33418);
    return view;
  }
}
