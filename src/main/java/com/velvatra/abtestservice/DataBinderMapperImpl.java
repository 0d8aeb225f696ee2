/*
 * Data binding mapper for a module that declares no binding layouts. Its lookup tables are empty
 * except for one BR name, so it never creates a binding itself and lists the base adapters mapper
 * as its only dependency. getDataBinder checks only that a tagged view is present for layouts it
 * knows; since it knows none, it returns null.
 */
package com.velvatra.abtestservice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View view, int layoutId) {
    PatchResult patch = PatchDispatcher.dispatch(new Object[]{component, view, new Integer(layoutId)}, this, false,
        16822, 0);
    if (patch.isSupported) {
      return (ViewDataBinding) patch.result;
    }
    AppMethodBeat.i(3405);
    // SparseIntArray.get returns 0 for an absent key and layoutIdCounts is empty, so this tag
    // check never fires and null is returned for every layout id.
    if (layoutIdCounts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        RuntimeException exception = new RuntimeException("view must have a tag");
        AppMethodBeat.o(3405);
        throw exception;
      }
    }
    AppMethodBeat.o(3405);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup; only the first view's tag would
    // be checked.
    if (views == null || views.length == 0) {
      return null;
    }
    if (layoutIdCounts.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdMap.get(tag);
    // A null tag and an unknown tag both map to 0, and with an empty map every tag is unknown.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all"; any other id gives null from SparseArray.get.
    return InnerBrLookup.brNames.get(localId);
  }

  public static final SparseIntArray layoutIdCounts;

  static {
    AppMethodBeat.i(3416);
    layoutIdCounts = new SparseIntArray(0);
    AppMethodBeat.o(3416);
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> brNames;

    static {
      AppMethodBeat.i(3397);
      brNames = new SparseArray<String>(2);
      brNames.put(0, "_all");
      AppMethodBeat.o(3397);
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdMap;

    static {
      AppMethodBeat.i(3402);
      layoutIdMap = new HashMap<String, Integer>(0);
      AppMethodBeat.o(3402);
    }
  }


  @Override
  public List<DataBinderMapper> collectDependencies() {
    PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 16822, 4);
    if (patch.isSupported) {
      return (List<DataBinderMapper>) patch.result;
    }
    AppMethodBeat.i(3414);
    // The one listed dependency is the base adapters mapper, so binding lookups can continue into
    // it.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    AppMethodBeat.o(3414);
    return result;
  }

}
