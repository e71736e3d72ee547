/*
 * Disk cache that serializes values with Java object streams into a DiskLruCache, one file per
 * key. Each key is hashed to a file name by Md5FileNameGenerator. Settings come from Builder,
 * where any field left at zero or null falls back to a default. Every operation first reopens the
 * underlying cache if it is missing or closed. Changing the directory or app version closes and
 * reopens it.
 */
package com.daldavex.android.omeng.merchant.library.cache;

import com.daldavex.android.omeng.merchant.library.activity.OmengContext;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class LruDiskCache<V> implements DiskCache<String, V>{
    private DiskLruCache mDiskLruCache;

    private static final int DEFAULT_APP_VERSION = 1;
    private static final int DEFAULT_VALUE_COUNT = 1;

    // 缓存文件存放路径
    private File mCacheDir;

    protected final FileNameGenerator mFileNameGenerator;

    // 缓存文件最大size
    private long mMaxSize;

    // 最大size 1M * 500 = 500M
    public static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 500L;

    // 当前程序版本
    private int mAppVersion;

    // 同一个key可以对应多少个缓存文件，基本都是1个
    private int mValueCount;


    /**
     * A zero version, zero value count, zero max size or null directory in the builder each become
     * the defaults below.
     */
    private LruDiskCache(Builder<V> builder) {
        mAppVersion = builder.version;
        mCacheDir = builder.cacheDir;
        mValueCount = builder.valueCount;
        mMaxSize = builder.maxSize;

        if (mAppVersion == 0) {
            mAppVersion = DEFAULT_APP_VERSION;
        }

        if (mCacheDir == null) {
            // The default directory needs OmengContext.init to have run in this process, because
            // getInstance can otherwise return null.
            mCacheDir = new File(OmengContext.getInstance().getCacheDir(), "forbidden");
        }

        if (mValueCount == 0) {
            mValueCount = DEFAULT_VALUE_COUNT;
        }

        if (mMaxSize == 0) {
            mMaxSize = DEFAULT_MAX_SIZE;
        }

        if (mDiskLruCache == null) {
            open();
        }
        mFileNameGenerator = new Md5FileNameGenerator();
    }

    public void open() {
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        try {
            // If open fails with anything other than FileNotFoundException, mDiskLruCache stays
            // null. Later calls then return false, null or 0 until a reopen succeeds.
            mDiskLruCache = DiskLruCache.open(mCacheDir, mAppVersion, mValueCount, mMaxSize);
        } catch (IOException e) {

            if (e instanceof FileNotFoundException) {
                throw new RuntimeException("Maybe you forgot to add storage permissions to the AndroidManifest file.");
            }
            e.printStackTrace();
        }
    }

    public File getDirectory() {
        return mCacheDir;
    }

    @Override
    public boolean put(String key, V value) {
        // Reopens the cache first if clear() or an error closed it.
        tryReopen();
        if (mDiskLruCache == null) return false;
        try {
            String fileName = mFileNameGenerator.generate(key);
            DiskLruCache.Editor editor = mDiskLruCache.edit(fileName);
            if (editor != null) {
                boolean written = false;
                OutputStream os = null;
                try {
                    os = editor.newOutputStream(0);
                    // For a null value only the object stream header is written. get then reads
                    // null and treats the key as missing.
                    ObjectOutputStream out = new ObjectOutputStream(os);
                    if (value != null) {
                        out.writeObject(value);
                    }
                    out.close();
                    written = true;
                } finally {
                    if (!written) {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ignored) {
                            }
                        }
                        editor.abort();
                    }
                }

                // get(key) sees only committed data. A key that already has a non-null value keeps
                // it, the new edit is aborted and put still returns true. update removes the key
                // first so that it can replace the value.
                if (get(key) == null) {
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
            // Writes the journal to disk after each put.
            mDiskLruCache.flush();

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(e);
            return false;
        }
        return true;
    }

    @Override
    public V get(String key) {
        V value = null;
        tryReopen();
        if (mDiskLruCache == null) return null;
        try {
            String fileName = mFileNameGenerator.generate(key);
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(fileName);
            if (snapshot != null) {
                try {
                    InputStream is = snapshot.getInputStream(0);
                    ObjectInputStream in = new ObjectInputStream(is);
                    try {
                        // The cast is unchecked. A class mismatch shows up only where the caller
                        // uses the value, but a deserialization error here returns null.
                        value = (V)in.readObject();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }

                    if (value != null) return value;
                } finally {
                    snapshot.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            value = null;
        }
        return value;
    }


    @Override
    public boolean remove(String key) {
        boolean result = false;
        tryReopen();
        if (mDiskLruCache == null) return false;
        try {
            String fileName = mFileNameGenerator.generate(key);
            result = mDiskLruCache.remove(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public boolean update(String key, V value) {
        // Removing first lets the put below commit, since put keeps any existing value.
        remove(key);
        return put(key, value);
    }

    @Override
    public void clear() {
        tryReopen();
        if (mDiskLruCache != null) {
            try {
                // DiskLruCache.delete closes the cache and deletes its directory. The next
                // operation recreates both through tryReopen.
                mDiskLruCache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void tryReopen() {
        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            open();
        }
    }

    /**
     * Unlike tryReopen, this always closes an open cache so that a new directory or version takes
     * effect.
     */
    private void reopen() {
        if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
            try {
                mDiskLruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mDiskLruCache = null;
        open();
    }

    @Override
    public LruDiskCache cacheDir(File file) {
        mCacheDir = file;
        reopen();
        return this;
    }

    public LruDiskCache appVersion(int version) {
        mAppVersion = version;
        reopen();
        return this;
    }

    public DiskLruCache cacheOperator() {
        return mDiskLruCache;
    }

    public long getUsedSize() {
        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            open();
        }

        if (mDiskLruCache != null) {
            return (long)mDiskLruCache.size();
        }
        return 0;
    }

    public LruDiskCache maxSize(long size) {
        tryReopen();
        if (mDiskLruCache != null) {
            // Changes the limit only on the open DiskLruCache. After a reopen the limit goes back
            // to mMaxSize.
            mDiskLruCache.setMaxSize(size);
        }
        return this;
    }

    public long getMaxSize() {
        tryReopen();
        if (mDiskLruCache != null) {
            return mDiskLruCache.getMaxSize();
        }
        return 0L;
    }

    /**
     * Fields left unset stay at zero or null, and the constructor replaces them with defaults.
     */
    public static class Builder<T> {
        public int version;
        public File cacheDir;
        public int valueCount;
        public long maxSize;

        public Builder<T> version(int version) {
            this.version = version;
            return this;
        }

        public Builder<T> cacheDir(File file) {
            this.cacheDir = file;
            return this;
        }

        public Builder<T> valueCount(int count) {
            this.valueCount = count;
            return this;
        }

        public Builder<T> maxSize(long size) {
            this.maxSize = size;
            return this;
        }

        public LruDiskCache<T> build(){
            return new LruDiskCache<T> (this);
        }
    }
}
