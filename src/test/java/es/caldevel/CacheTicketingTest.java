/*
 * Exercises the static cache only through its public calls. One test checks that each cache type
 * keeps its own keys and that removal works by key, by type and for everything, including use
 * after destroy. The other checks that null keys and values are refused and logged. Both tests
 * share the static cache state.
 */
package es.caldevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.CacheTicketing.TipoCache;

import java.util.Set;

import org.junit.jupiter.api.Test;

class CacheTicketingTest {

	@Test
	void ponObtenBorraYReconstruye() {
		CacheTicketing.put(TipoCache.PRINCIPAL, "a", 1);
		CacheTicketing.put(TipoCache.PRINCIPAL, "b", 2);
		CacheTicketing.put(TipoCache.JS, "a", "js");
		assertEquals(1, CacheTicketing.get(TipoCache.PRINCIPAL, "a"));
		assertEquals("js", CacheTicketing.get(TipoCache.JS, "a"));
		// The same key in another type stays absent, because types do not share entries.
		assertNull(CacheTicketing.get(TipoCache.SECUNDARIA, "a"));
		assertEquals(Set.of("a", "b"), CacheTicketing.getKeys(TipoCache.PRINCIPAL));

		CacheTicketing.remove(TipoCache.PRINCIPAL, "a");
		assertNull(CacheTicketing.get(TipoCache.PRINCIPAL, "a"));
		CacheTicketing.removeAll(TipoCache.PRINCIPAL);
		assertNull(CacheTicketing.get(TipoCache.PRINCIPAL, "b"));
		// removeAll with a type clears only that type, so JS keeps its value.
		assertEquals("js", CacheTicketing.get(TipoCache.JS, "a"));

		CacheTicketing.removeAll();
		assertNull(CacheTicketing.get(TipoCache.JS, "a"));

		CacheTicketing.put(TipoCache.CMS, "c", 3);
		// After destroy and removeAll, put and get still work, with no explicit restart needed.
		CacheTicketing.destroy();
		CacheTicketing.removeAll();
		assertNull(CacheTicketing.get(TipoCache.CMS, "c"));
		CacheTicketing.put(TipoCache.CMS, "c", 4);
		assertEquals(4, CacheTicketing.get(TipoCache.CMS, "c"));
	}

	@Test
	void noGuardaNulos() {
		try (Pruebas.LineasLog log = new Pruebas.LineasLog()) {
			CacheTicketing.put(TipoCache.SECUNDARIA, "nulo", null);
			CacheTicketing.put(TipoCache.SECUNDARIA, null, "valor");
			assertTrue(CacheTicketing.getKeys(TipoCache.SECUNDARIA).isEmpty());
			// One log line is written for each refused put, two in total.
			assertEquals(2, log.lineas.size());
			assertTrue(log.lineas.get(0).contains("Cache ticketing key: nulo"));
		}
	}
}
