/*
 * Two-level key-value cache behind one process-wide instance. Every value goes into an in-memory
 * map, and Serializable values are also written to a file under the app cache directory, named
 * from the key through SignUtil.md5. get checks memory first, then reads the file and keeps the
 * result in memory; remove clears both. Map and file access is synchronized on the instance.
 */
package com.mirovel.forum.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存：先放内存，可序列化的对象同时写入缓存目录，下次启动仍可读到
 */
public class CacheManager {

    private static CacheManager instance;
    private final File cacheDir;
    private final Map<String, Object> memory = new HashMap<>();

    private CacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "data_cache");
        cacheDir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            // Only the cache directory is derived from the context, inside the constructor.
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    public synchronized void put(String key, Object value) {
        memory.put(key, value);
        // Non-Serializable values live only in memory and are gone when the process ends.
        if (!(value instanceof Serializable)) {
            return;
        }
        try {
            // Java serialization needs the whole object graph to be Serializable; when writing
            // fails, the catch deletes the partly written file.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            // 有不可序列化的成员时只留在内存里
            fileOf(key).delete();
        }
    }

    public synchronized Object get(String key) {
        // containsKey lets a stored null be returned from memory without touching the disk.
        if (memory.containsKey(key)) {
            return memory.get(key);
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            in.close();
            // A value read from disk is kept in memory, so later gets skip the file.
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // A file that can't be read or deserialized gives null and stays on disk.
            return null;
        }
    }

    public Object getAsObject(String key) {
        return get(key);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        fileOf(key).delete();
    }

    private File fileOf(String key) {
        // The same key always maps to the same file name, whatever characters the key contains.
        return new File(cacheDir, SignUtil.md5(key));
    }
}
