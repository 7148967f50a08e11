// stubs/: the old com.danga.MemCached pool name, handing on to the served com.whalin.MemCached pool.
package com.danga.MemCached;

/**
 * Named memcached connection pool under the package name the project imports. Every call goes to
 * the served {@link com.whalin.MemCached.SockIOPool} of the same name, which {@link MemCachedClient} uses.
 */
public class SockIOPool {

    private final com.whalin.MemCached.SockIOPool pool;

    private SockIOPool(com.whalin.MemCached.SockIOPool pool) {
        this.pool = pool;
    }

    /** @return the pool registered under {@code poolName}, created on first use */
    public static SockIOPool getInstance(String poolName) {
        return new SockIOPool(com.whalin.MemCached.SockIOPool.getInstance(poolName));
    }

    /** @param servers "host:port" entries */
    public void setServers(String[] servers) {
        pool.setServers(servers);
    }

    public void setHashingAlg(int alg) {
        pool.setHashingAlg(alg);
    }

    public void setInitConn(int initConn) {
        pool.setInitConn(initConn);
    }

    public void setMinConn(int minConn) {
        pool.setMinConn(minConn);
    }

    public void setMaxConn(int maxConn) {
        pool.setMaxConn(maxConn);
    }

    /** @param maxIdle idle time in milliseconds (at most Integer.MAX_VALUE) */
    public void setMaxIdle(long maxIdle) {
        pool.setMaxIdle((int) Math.min(maxIdle, Integer.MAX_VALUE));
    }

    /** @param socketTO read timeout in milliseconds */
    public void setSocketTO(int socketTO) {
        pool.setSocketTO(socketTO);
    }

    /** @param socketConnectTO connect timeout in milliseconds (0: none) */
    public void setSocketConnectTO(int socketConnectTO) {
        pool.setSocketConnectTO(socketConnectTO);
    }

    public void setAliveCheck(boolean aliveCheck) {
        pool.setAliveCheck(aliveCheck);
    }

    public void initialize() {
        pool.initialize();
    }

    public void shutDown() {
        pool.shutDown();
    }
}
