package com.veldatia.food.base.mvp;

/**
 * 页面交给 Helper 的回调接口的标记
 */
public interface IMVPListener {
}
