/*
 * Keeps one value as text in the GL_CACHE preferences file. store writes through apply, which
 * updates memory at once and saves to disk later, so a read right after a store sees the new text.
 */
package com.gl365.android.sale.cache.base;

import android.content.Context;

import com.gl365.android.sale.GLApplication;

/**
 * 存在 SharedPreferences（Cache.GL_CACHE）中 getKey() 下的缓存，read 返回 parse(已存文本)
 */
public abstract class SPCache<T> extends BaseCache<T> {

    protected abstract String getKey();

    /**
     * Also receives "" when nothing has been stored yet, so it has to handle empty input.
     */
    public abstract T parse(String content);

    @Override
    public void store(String content) {
        GLApplication.getInstance().getSharedPreferences(GL_CACHE, Context.MODE_PRIVATE)
                .edit().putString(getKey(), content).apply();
    }

    @Override
    public T read() {
        return parse(GLApplication.getInstance().getSharedPreferences(GL_CACHE, Context.MODE_PRIVATE)
                .getString(getKey(), ""));
    }
}
