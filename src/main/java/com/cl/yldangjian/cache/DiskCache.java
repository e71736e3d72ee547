/*
 * Keeps one app-wide LRU disk cache, keyed by the app's version code and stored under the app's
 * own cache directory, and passes put, get, remove and clear through to it. The enum constant's
 * constructor calls init with the shared OmengContext, so the static cache is built when INSTANCE
 * is first used; a later init call replaces it. Values put with an expiry are wrapped in CacheData
 * stamped with the current time. get unwraps them, removing the key and returning null once they
 * have expired, and returns any other stored value as it is.
 */
package com.cl.yldangjian.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.cl.yldangjian.constant.AppConstant;
import com.daldavex.android.omeng.merchant.library.activity.OmengContext;
import com.daldavex.android.omeng.merchant.library.cache.CacheData;
import com.daldavex.android.omeng.merchant.library.cache.LruDiskCache;
import com.daldavex.android.omeng.merchant.library.util.StorageUtil;

import java.io.File;

public enum DiskCache {


    INSTANCE,
    ;

    /**
     * Static and reassigned by every init call, so all callers share whichever cache was built
     * last.
     */
    private static LruDiskCache<Object> mLruDiskCache;

    DiskCache() {
        init(OmengContext.getInstance());
    }

    public static void init(Context activity) {
        // Falls back to version 1 when the package lookup fails.
        int version = getAppVersion(activity);
        File cacheDir = StorageUtil.getOwnCacheDirectory(activity, AppConstant.DISK_CACHE_DIR);
        mLruDiskCache = new LruDiskCache.Builder<>()
                .version(version)
                .cacheDir(cacheDir)
                .build();
    }

    public LruDiskCache<Object> getCacheOperator() {
        return mLruDiskCache;
    }

    /**
     * 存数据
     */
    public <V> void put(String key, V value) {
        mLruDiskCache.put(key, value);
    }

    /**
     * 存数据
     *
     * @param expire 时效/毫秒，负数代表不记录时长
     */
    public <V> void put(String key, V value, long expire) {
        // Any negative expire, such as -1, sets neverExpire, so the entry is kept until it is
        // removed or evicted; 0 or more is treated as a lifetime in milliseconds.
        boolean neverExpire = expire < 0;
        CacheData<V> cacheData = new CacheData<>(value, expire, System.currentTimeMillis(), neverExpire);
        mLruDiskCache.put(key, cacheData);
    }

    /**
     * 通过key获取数据
     */
    public <V> V get(String key) {
        Object value = mLruDiskCache.get(key);
        // A missing key gives null here, which is not a CacheData, so it reaches the final return
        // as null.
        if (value instanceof CacheData<?>) {
            @SuppressWarnings("unchecked")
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
        // Unchecked cast: if the stored value is not a V, a ClassCastException is raised where the
        // caller assigns the result, not here.
        return (V) value;

    }

    /**
     * 通过key删除数据
     */
    public void remove(String key) {
        mLruDiskCache.remove(key);
    }

    /**
     * 清空缓存
     */
    public void clear() {
        mLruDiskCache.clear();
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Uses the external cache directory when storage is mounted or not removable and that
     * directory exists, otherwise the internal cache directory, then appends uniqueName as a
     * subfolder.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }
}
