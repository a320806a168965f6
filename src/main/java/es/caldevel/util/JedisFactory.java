package es.caldevel.util;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisException;

/**
 * This class implements a factory to establish connection with redis
 */
public class JedisFactory {
	
	// Attributes ---------------------------------------
	/**
	 * Default redis host
	 */
	protected static String REDIS_DEFAULT_HOST = "localhost";
	
	/**
	 * Redis parameters: Port-pool size
	 */
	protected static int REDIS_PORT = 6379;
	/**
	 * Up to 512 connections at once, keeping between 8 and 32 idle.
	 */
	protected static int REDIS_POOL_MAX_TOTAL = 512;
	protected static int REDIS_POOL_MIN_IDLE = 8;
	protected static int REDIS_POOL_MAX_IDLE = 32;
	
	/**
	 * Connection pool
	 */
	protected static JedisPool jedisPool;
	
	/**
	 * Redis host as a String
	 */
	protected static String redisHost;
	
	// Synchronization objects ----------------------------
	/** Synchronization object */
	private static Object objSync = new Object();
	
	// Constructors ---------------------------------------
	/**
	 * Default constructor
	 */
	private JedisFactory() {
		// Initialize data members with default values
		redisHost = REDIS_DEFAULT_HOST;
	}

	// Setters --------------------------------------------
	/**
	 * Sets deploy redis server host.
	 * In case of a change the pool is reinitiated with the new configuration.
	 * @param newRedisHost redis deploy server address
	 */
	public static void setRedisHost(String newRedisHost) {
		
		// Destroy the pool to reinitialize with the new host
		if (jedisPool != null) {
			// Destroy the pool when there is no configuration, or the host has changed
			if (newRedisHost == null || !newRedisHost.equals(JedisFactory.redisHost)) {
				// The same host keeps the current pool. Null or a different host destroys it, and
				// the next getResource builds a new one.
				jedisPool.destroy();
				jedisPool = null;
			}
		}
		
		// Set the new redis host
		JedisFactory.redisHost = newRedisHost;
	}
	
	// Public methods --------------------------------------
	/**
	 * Get current jedis memory store (returns a resource from the connection pool)
	 */
	public static Jedis getResource() {
		
		// Synchronize the pool initialization to avoid concurrency problems
		synchronized (objSync) {

			// If the connection pool is empty, it is initialized
			if (JedisFactory.jedisPool == null) {

				// Verify redis host
				if (JedisFactory.redisHost == null) {
					// redisHost stays null until setRedisHost supplies one, because the private
					// constructor is never run. It is also null again after setRedisHost(null).
					throw new JedisException("[Jedis] Missing redisHost");
				}

				// Create Jedis pool configuration
				JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
				jedisPoolConfig.setMinIdle(REDIS_POOL_MIN_IDLE);
				jedisPoolConfig.setMaxIdle(REDIS_POOL_MAX_IDLE);
				jedisPoolConfig.setMaxTotal(REDIS_POOL_MAX_TOTAL);

				// Create the connection pool
				JedisFactory.jedisPool = new JedisPool(jedisPoolConfig, JedisFactory.redisHost, REDIS_PORT);

				// The info call checks that the host answers before the pool is kept. On failure
				// the pool is discarded and Redis is marked inactive, so the next call builds a
				// pool from scratch.
				try (Jedis jedisTest = JedisFactory.jedisPool.getResource();) {
					// Make a test with 'info' command and check it returns without an exception
					jedisTest.info();
				} catch (Exception ex) {
					// We cant find the redis server deploy, pool destroy and redisActive false
					JedisFactory.jedisPool.destroy();
					JedisFactory.jedisPool = null;
					ConfiguracionTicketing.getInstance().setRedisActive(false);
					throw new JedisException("[Jedis] Error connecting to redis host: " + JedisFactory.redisHost, ex);
				}
			}
		}
		
		// Return a jedis instance
		return JedisFactory.jedisPool.getResource();
	}
}
