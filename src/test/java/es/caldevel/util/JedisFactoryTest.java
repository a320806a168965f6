/*
 * Checks that JedisFactory connects to the Redis host taken from ConfiguracionTicketing and that a
 * failing host switches Redis off there. The host and the active flag are shared static state, so
 * the AfterEach sets both back to the configured values after every test.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisException;

class JedisFactoryTest {

	@AfterEach
	void restaura() {
		JedisFactory.setRedisHost(ConfiguracionTicketing.getInstance().getRedisHost());
		ConfiguracionTicketing.getInstance().setRedisActive(true);
	}

	@Test
	void conectaConElRedisConfigurado() {
		JedisFactory.setRedisHost(ConfiguracionTicketing.getInstance().getRedisHost());
		// Try-with-resources closes the connection, and the key is deleted so nothing is left in
		// Redis.
		try (Jedis jedis = JedisFactory.getResource()) {
			jedis.set("prueba:jedis", "valor");
			assertEquals("valor", jedis.get("prueba:jedis"));
			jedis.del("prueba:jedis");
		}
	}

	@Test
	void unHostQueNoRespondeDesactivaRedis() {
		// Redis listens on 127.0.0.1 only
		JedisFactory.setRedisHost("127.0.0.2");
		assertThrows(JedisException.class, JedisFactory::getResource);
		// The failed connection clears the active flag as a side effect; the AfterEach turns it
		// back on.
		assertFalse(ConfiguracionTicketing.getInstance().getRedisActive());

		JedisFactory.setRedisHost(null);
		// A null host fails with its own message instead of a connection error.
		JedisException e = assertThrows(JedisException.class, JedisFactory::getResource);
		assertEquals("[Jedis] Missing redisHost", e.getMessage());
	}
}
