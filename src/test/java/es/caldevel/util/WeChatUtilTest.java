/*
 * Walks through the WeChat login flow against the simulated gateway: it builds the authorize
 * address, exchanges a code for a JSON reply holding the access token and openid, fetches the user
 * profile, and maps it to a Comprador.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.Comprador;

import org.junit.jupiter.api.Test;

class WeChatUtilTest {

	@Test
	void loginConWeChat() throws Exception {
		// Registers the app id and secret the gateway accepts; a different secret makes
		// getAccessToken return null.
		Pruebas.pasarela().cuenta("wx-app", "wx-secreto");
		// The app id and redirect are placed as given, with a fixed response type, the user-info
		// scope, and a fixed state.
		assertEquals("https://open.weixin.qq.com/connect/oauth2/authorize?appid=wx-app&redirect_uri=https://localhost/social"
				+ "&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect",
				WeChatUtil.getAuthorizeUrl("wx-app", "https://localhost/social"));

		String json = WeChatUtil.getAccessToken("wx-app", "wx-secreto", "codigo1");
		String token = WeChatUtil.getAccessTokenFromJson(json);
		String openId = WeChatUtil.getOpenIdFromJson(json);
		assertTrue(openId.startsWith("o"));
		Comprador comprador = WeChatUtil.getUserInfoProfileData(WeChatUtil.getUserInfo(token, openId));
		// The username is filled with the same value as the name, and the country code is copied
		// from the profile.
		assertEquals("usuario_" + openId.substring(1), comprador.getNombre());
		assertEquals(comprador.getNombre(), comprador.getUsername());
		assertEquals("CN", comprador.getPais());
		assertTrue(comprador.getUrlImagen().endsWith("/sns/avatar/" + openId));

		// Failures give null rather than an exception, whether from a wrong secret, an unknown
		// token or null JSON.
		assertNull(WeChatUtil.getAccessToken("wx-app", "otro", "codigo1"));
		assertNull(WeChatUtil.getUserInfo("token-falso", openId));
		assertNull(WeChatUtil.getOpenIdFromJson(null));
	}
}
