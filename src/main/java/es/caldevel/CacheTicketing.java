/*
 * Keeps four in-memory Caffeine caches from String keys to arbitrary objects, one per TipoCache
 * value, behind static methods that each pick their cache through getCache. The caches are built
 * when the class loads. Any get, put, remove, removeAll(tipo) or getKeys call after destroy builds
 * them again. An entry leaves its cache 300 seconds after being written or 180 seconds after its
 * last read, whichever comes first, or earlier when the size limit evicts it.
 */
package es.caldevel;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import es.caldevel.util.LogTicketing;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;

public final class CacheTicketing {
    private static final String LOG_CLASS_NAME = "CacheTicketing";

    public enum TipoCache {
        PRINCIPAL,
        SECUNDARIA,
        JS,
        CMS
    }

    /**
     * Set only by init and cleared only by destroy. get, put, remove, removeAll(tipo) and getKeys
     * check it first, so after destroy they rebuild fresh, empty caches instead of reaching null
     * fields.
     */
    private static boolean initialized = false;

    private static Cache<String, Object> cachePrincipal;
    private static Cache<String, Object> cacheSecundaria;
    private static Cache<String, Object> cacheJs;
    private static Cache<String, Object> cacheCms;

    static {
        init();
    }

    /** Constructor privado. */
    private CacheTicketing() {
    }

    private static void init() {
        // Replaces all four caches, so any entries held before the call are discarded. The
        // secondary cache holds up to 6000 entries and the other three 4000 each.
        cachePrincipal = Caffeine.newBuilder()
                .maximumSize(4000)
                .expireAfterWrite(300L, TimeUnit.SECONDS)
                .expireAfterAccess(180L, TimeUnit.SECONDS)
                .build();

        cacheSecundaria = Caffeine.newBuilder()
                .maximumSize(6000)
                .expireAfterWrite(300L, TimeUnit.SECONDS)
                .expireAfterAccess(180L, TimeUnit.SECONDS)
                .build();

        cacheJs = Caffeine.newBuilder()
                .maximumSize(4000)
                .expireAfterWrite(300L, TimeUnit.SECONDS)
                .expireAfterAccess(180L, TimeUnit.SECONDS)
                .build();

        cacheCms = Caffeine.newBuilder()
                .maximumSize(4000)
                .expireAfterWrite(300L, TimeUnit.SECONDS)
                .expireAfterAccess(180L, TimeUnit.SECONDS)
                .build();

        initialized = true;
    }

    public static void destroy() {
        cachePrincipal = null;
        cacheSecundaria = null;
        cacheJs = null;
        cacheCms = null;
        initialized = false;
    }

    public static Object get(TipoCache tipo, String clave) {
        if (!initialized)
            init();
        return getCache(tipo).getIfPresent(clave);
    }

    public static void put(TipoCache tipo, String clave, Object valor) {
        if (!initialized)
            init();
        // Caffeine does not accept null keys or values, so such a pair is not stored. Only a
        // warning with the key is logged, and the caller gets no error.
        if (valor != null && clave != null) {
            getCache(tipo).put(clave, valor);
        } else {
            StringBuilder method = new StringBuilder();
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements != null && stackTraceElements.length > 2) {
                StackTraceElement el = stackTraceElements[2];
                method.append(el.getClassName()).append('.').append(el.getMethodName()).append(':').append(el.getLineNumber());
            }
            LogTicketing.log(Level.WARN, LOG_CLASS_NAME, "put", "Cache ticketing key: " + clave, LogTicketing.ActivityLog.DATABASE, null, null, null, null, null, null, null, null);
        }
    }

    public static void remove(TipoCache tipo, String clave) {
        if (!initialized)
            init();
        getCache(tipo).invalidate(clave);
    }

    public static void removeAll(TipoCache tipo) {
        if (!initialized)
            init();
        getCache(tipo).invalidateAll();
    }

    /**
     * Unlike the other methods, this one does not rebuild the caches, so after destroy it does
     * nothing.
     */
    public static void removeAll() {
        if (initialized) {
            cachePrincipal.invalidateAll();
            cacheSecundaria.invalidateAll();
            cacheJs.invalidateAll();
            cacheCms.invalidateAll();
        }
    }

    public static Set<String> getKeys(TipoCache tipo) {
        if (!initialized)
            init();
        // Returns the cache's live key view rather than a copy, so its contents change as entries
        // are added, expire or are removed.
        return getCache(tipo).asMap().keySet();
    }

    private static Cache<String, Object> getCache(TipoCache tipo) {
        Cache<String, Object> cache;
        // Any value other than PRINCIPAL, SECUNDARIA or JS, null included, selects the CMS cache.
        // For example, getCache(null) returns cacheCms.
        if (tipo == TipoCache.PRINCIPAL)
            cache = cachePrincipal;
        else if (tipo == TipoCache.SECUNDARIA)
            cache = cacheSecundaria;
        else if (tipo == TipoCache.JS)
            cache = cacheJs;
        else
            cache = cacheCms;
        return cache;
    }
}
