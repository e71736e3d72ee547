/*
 * Cache entry holding a value with its creation time and lifetime.
 */
package com.daldavex.android.omeng.merchant.library.cache;

import java.io.Serializable;

/**
 * 带时效的缓存项
 */
public class CacheData<V> implements Serializable {

    private final V entry;
    private final long expire;
    private final long createTime;
    private final boolean neverExpire;

    public CacheData(V entry, long expire, long createTime, boolean neverExpire) {
        this.entry = entry;
        this.expire = expire;
        this.createTime = createTime;
        this.neverExpire = neverExpire;
    }

    public boolean isExpired() {
        // Expired once more than expire ms have passed since createTime, unless neverExpire is
        // set. For example, with createTime 1000 and expire 500 the entry is fresh at 1500 and
        // expired at 1501.
        return !neverExpire && System.currentTimeMillis() - createTime > expire;
    }

    public V getEntry() {
        return entry;
    }
}
