/*
 * A data binding mapper for a module with no binding layouts. The tag table and the layout-id
 * table start empty and the BR name table holds only id 0. As a result both getDataBinder
 * overloads return null, getLayoutId returns 0 for any tag, and real lookups go to the base
 * adapters mapper that collectDependencies returns. Each method opens with AppMethodBeat.i and
 * calls AppMethodBeat.o with the same id before every return or throw.
 */
package com.bx.bxui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray requiresTag;

  static {
    AppMethodBeat.i(25988);
    requiresTag = new SparseIntArray(0);
    AppMethodBeat.o(25988);
  }

  public DataBinderMapperImpl() {
    AppMethodBeat.i(25988);
    AppMethodBeat.o(25988);
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    AppMethodBeat.i(25983);
    // SparseIntArray.get returns 0 for an absent key, and this table is empty, so the tag check
    // never throws here.
    if (requiresTag.get(layoutId) > 0) {
      if (view.getTag() == null) {
        AppMethodBeat.o(25983);
        throw new RuntimeException("view must have a tag");
      }
    }
    AppMethodBeat.o(25983);
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    AppMethodBeat.i(25984);
    // Guards the view[0] access below; a null or empty array yields null.
    if(view == null || view.length == 0) {
    AppMethodBeat.o(25984);
    return null;
    }
    if (requiresTag.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
        AppMethodBeat.o(25984);
        throw new RuntimeException("view must have a tag");
      }
    }
    AppMethodBeat.o(25984);
    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    AppMethodBeat.i(25985);
    if (tag == null) {
      AppMethodBeat.o(25985);
    return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.LAYOUT_IDS.get(tag);
     // Unboxing a null lookup would throw, so an unknown tag maps to 0.
     int it = tmpVal == null ? 0 : tmpVal;
      AppMethodBeat.o(25985);
    return it;
  }
  
  @Override
  public String convertBrIdToString(int localId) {
    AppMethodBeat.i(25986);
    // Only id 0 is known, and it gives _all; any other id returns null.
    String tmpVal = InnerBrLookup.BR_NAMES.get(localId);
     AppMethodBeat.o(25986);
      return tmpVal;
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    AppMethodBeat.i(25987);
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    AppMethodBeat.o(25987);
    return result;
  }
  
  /**
   * Nested holder classes are initialised on first access, so each table is built only when its
   * lookup is first used.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> LAYOUT_IDS;
    static {
      AppMethodBeat.i(25982);
      LAYOUT_IDS = new HashMap<String, Integer>(0);
      AppMethodBeat.o(25982);
    }
    private InnerLayoutIdLookup() {
      AppMethodBeat.i(25982);
      AppMethodBeat.o(25982);
    }
  }
  private static class InnerBrLookup {
    static final SparseArray<String> BR_NAMES;
    static {
      AppMethodBeat.i(25981);
      BR_NAMES = new SparseArray<String>(2);
      BR_NAMES.put(0, "_all");
      AppMethodBeat.o(25981);
    }
    private InnerBrLookup() {
      AppMethodBeat.i(25981);
      AppMethodBeat.o(25981);
    }
  }
}
