/*
 * Checks the per-company social login configuration text and where the OAuth return URL is kept.
 * Only providers the code recognises produce lines: an unrecognised one adds nothing, and a
 * company with none recognised gets null. The return URL is stored in Redis under a key derived
 * from the given key, with a limited lifetime. When Redis is switched off in
 * ConfiguracionTicketing, it goes to the HTTP session instead.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.datos.Empresa;
import es.caldevel.datos.EmpresaRedSocial;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import redis.clients.jedis.Jedis;

class RedesSocialesUtilTest {

	private static EmpresaRedSocial red(String proveedor, String clave, String secreto) {
		EmpresaRedSocial red = new EmpresaRedSocial();
		red.setOauthProvider(proveedor);
		red.setOauthKey(clave);
		red.setOauthSecret(secreto);
		return red;
	}

	@Test
	void configuracionDeLasRedesDeUnaEmpresa() {
		Empresa empresa = new Empresa();
		EmpresaRedSocial wechat = red("wechat", "k2", "s2");
		empresa.setRedesSociales(new EmpresaRedSocial[] {red("facebook", "k1", "s1"), red("eci", "k3", "s3"), wechat});
		// Each provider writes its key and secret under its own property names, and the first also
		// gets a fixed permission list. The unrecognised entry between them contributes no line.
		assertEquals("graph.facebook.com.consumer_key = k1\ngraph.facebook.com.consumer_secret = s1\n"
				+ "graph.facebook.com.custom_permissions = public_profile,email\n"
				+ "api.wechat.com.app_id = k2\napi.wechat.com.secret_key = s2\n",
				RedesSocialesUtil.generaConfiguracionRedesSocialesEmpresa(empresa));
		// Lookup by provider name returns the very instance stored on the company, or null if
		// there is none.
		assertSame(wechat, RedesSocialesUtil.getSocialNetwork(empresa, "wechat"));
		assertNull(RedesSocialesUtil.getSocialNetwork(empresa, "twitter"));

		Empresa sinRedes = new Empresa();
		sinRedes.setRedesSociales(new EmpresaRedSocial[] {red("eci", "k3", "s3")});
		assertNull(RedesSocialesUtil.generaConfiguracionRedesSocialesEmpresa(sinRedes));
	}

	@Test
	void urlDeVueltaEnRedisOEnLaSesion() {
		ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
		RedesSocialesUtil.saveReturnUrl(new MockHttpServletRequest(), "k1", "http://vuelta/1");
		try (Jedis jedis = JedisFactory.getResource()) {
			// The Redis key is "return_url_" followed by the given key, and it expires within 300
			// seconds.
			long ttl = jedis.ttl("return_url_k1");
			assertTrue(ttl > 0 && ttl <= 300, "ttl " + ttl);
		}
		// A fresh request with no session still finds the URL, because it is read from Redis.
		assertEquals("http://vuelta/1", RedesSocialesUtil.getReturnUrl("k1", new MockHttpServletRequest()));

		config.setRedisActive(false);
		try {
			MockHttpServletRequest request = new MockHttpServletRequest();
			RedesSocialesUtil.saveReturnUrl(request, "k2", "http://vuelta/2");
			// In the session the attribute name lacks the key, so one session holds only one
			// return URL at a time.
			assertEquals("http://vuelta/2", request.getSession().getAttribute("return_url_"));
			assertEquals("http://vuelta/2", RedesSocialesUtil.getReturnUrl("k2", request));
			// With Redis off, the URL stored earlier is not found, and a fresh request has nothing
			// in its session.
			assertNull(RedesSocialesUtil.getReturnUrl("k1", new MockHttpServletRequest()));
		} finally {
			// The active flag lives in the shared configuration, so it must be turned back on for
			// other tests.
			config.setRedisActive(true);
		}
	}
}
