/*
 * SoLoader implementation with no members, used when no component provides SoLoader.
 */
package com.volcengine.onekit;

import com.volcengine.onekit.service.SoLoader;

public class DefaultSoLoader implements SoLoader{


    public DefaultSoLoader(){

    }

}
