/*
 * Keeps an in-memory LRU cache of up to 20 values, reached through the single INSTANCE. Expiry
 * works as in the disk cache: put with an expiry wraps the value in CacheData, and get removes it
 * and returns null once it has expired. Other values come back as they were stored.
 */
package com.cl.yldangjian.cache;

import android.support.v4.util.LruCache;

import com.daldavex.android.omeng.merchant.library.cache.CacheData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum MemoryCache {

    INSTANCE,
    ;


    private LruCache<String, Object> mLruCache;

    MemoryCache() {
        // sizeOf returns 1, so the limit of 20 counts entries, not bytes; the 21st put evicts the
        // least recently used key.
        mLruCache = new LruCache<String, Object>(20) {
            @Override
            protected int sizeOf(String key, Object value) {
                return 1;
            }
        };
    }

    public LruCache<String, Object> getCacheOprator() {
        return mLruCache;
    }

    /**
     * 存入值
     */
    public <V> void put(String key, V object) {
        mLruCache.put(key, object);
    }

    /**
     * 存入值
     *
     * @param expire 过期时间
     */
    public <V> void put(String key, V object, long expire) {
        boolean neverExpire = expire < 0;
        CacheData<V> cacheData = new CacheData<>(object, expire, System.currentTimeMillis(), neverExpire);
        mLruCache.put(key, cacheData);
    }

    @SuppressWarnings("unchecked")
    public <V> V get(String key) {
        Object value = mLruCache.get(key);
        if (value instanceof CacheData<?>) {
            CacheData<V> cacheData = (CacheData<V>) value;
            if (cacheData == null) {
                return null;
            }
            // 判断是否过期
            if (cacheData.isExpired()) {
                remove(key);
                return null;
            } else {
                return cacheData.getEntry();
            }
        }
        return (V) value;
    }

    /**
     * 删除值
     */
    public void remove(String key) {
        mLruCache.remove(key);
    }

    /**
     * 模糊删除：删除所有包含key的缓存项
     */
    public void removeFuzzy(String key) {
        // Scans a snapshot copy, so removing keys does not change the map being iterated; for
        // example "ZaiXianKaoShi_" removes both the types and the listData entries.
        Map<String, Object> map = mLruCache.snapshot();
        List<String> toRemoveArr = new ArrayList<>();
        for (String itemKey : map.keySet()) {
            if (itemKey.contains(key)) {
                toRemoveArr.add(itemKey);
            }
        }
        for (String itemKey : toRemoveArr) {
            mLruCache.remove(itemKey);
        }
    }


    /**
     * 清空内存
     */
    public void clear() {
        // Empties the cache through evictAll.
        mLruCache.evictAll();
    }
}
