/*
 * Contract for building EffectParam values from a type string and a Node, and for keeping, reading
 * and dropping the built params per type.
 */
package com.ixrovio.beauty.effect;

import com.ixrovio.beauty.bean.EffectParam;
import com.ixrovio.beauty.bean.Node;

import java.util.List;

public interface EffectParamAdapter {

    void clear();

    /*create EffectParam*/
    EffectParam createEffectParam(String type, Node sourceEffectParam);

    EffectParamAdapter setResourcePath(String path);

    String getResourcePath();

    List<EffectParam> getEffectParams(String type);

    void removeEffectParams(String type);
}
