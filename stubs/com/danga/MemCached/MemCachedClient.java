// stubs/: the old com.danga.MemCached client name, handing on to the served com.whalin.MemCached client.
package com.danga.MemCached;

import java.util.Date;

/**
 * Memcached client under the package name the project imports. Every call goes to the served
 * {@link com.whalin.MemCached.MemCachedClient} (the same client renamed), on the pool of that name.
 */
public class MemCachedClient {

    private final com.whalin.MemCached.MemCachedClient client;

    /**
     * @param poolName name of a {@link SockIOPool} set up and initialized before use
     */
    public MemCachedClient(String poolName) {
        client = new com.whalin.MemCached.MemCachedClient(poolName);
    }

    /** @return the stored value, or null when the key is absent or the server can't be reached */
    public Object get(String key) {
        return client.get(key);
    }

    /** @return true when the server stored the value */
    public boolean set(String key, Object value) {
        return client.set(key, value);
    }

    /** @return true when the server stored the value, kept until {@code expiry} */
    public boolean set(String key, Object value, Date expiry) {
        return client.set(key, value, expiry);
    }

    /** @return true when the server stored the value, which it does only when the key is absent */
    public boolean add(String key, Object value, Date expiry) {
        return client.add(key, value, expiry);
    }

    /** @return true when the key was deleted */
    public boolean delete(String key) {
        return client.delete(key);
    }

    /** @return true when the key is stored */
    public boolean keyExists(String key) {
        return client.keyExists(key);
    }
}
