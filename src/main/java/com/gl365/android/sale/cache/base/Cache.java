/*
 * Contract for caches that store a string and read back a typed value.
 */
package com.gl365.android.sale.cache.base;

/**
 * 缓存接口，所有缓存实现的基类
 */
public interface Cache<T> {

    String GL_CACHE = "gl_shared_cache";

    void store(String content);

    T read();

    void update();
}
