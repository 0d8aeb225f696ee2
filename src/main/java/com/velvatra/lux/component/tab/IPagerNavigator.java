package com.velvatra.lux.component.tab;

/**
 * description：导航器的标记接口
 */
public interface IPagerNavigator {
}
