/*
 * Contract for a key/value cache stored on disk, with put, get, remove and clear. cacheDir
 * switches the storage directory and returns the cache for chaining.
 */
package com.daldavex.android.omeng.merchant.library.cache;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存
 */
public interface DiskCache <K,V> {

    public File getDirectory();

    public boolean put(K key, V value) throws IOException;

    public V get(K key);

    public boolean remove(K key);

    public void clear();

    DiskCache cacheDir(File file);
}
