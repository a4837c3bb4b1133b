/*
 * No-op Cache: store and update do nothing and read returns null, so subclasses override only what
 * they use.
 */
package com.gl365.android.sale.cache.base;

/**
 * 本地缓存的基类，具体的子类应继承该类
 */
public class BaseCache<T> implements Cache<T> {


    @Override
    public void store(String content) {

    }

    @Override
    public T read() {
        return null;
    }

    @Override
    public void update() {

    }
}
