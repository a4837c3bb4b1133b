package com.gl365.android.sale.cache.base;

/**
 * 缓存的管理类的基类，子类以静态成员持有各自的缓存
 */
public abstract class HandleCache {
}
