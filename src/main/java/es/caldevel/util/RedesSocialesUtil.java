/*
 * Turns a company's social-network login settings into key and secret lines for each provider,
 * looks up one setting by provider name, and keeps a return URL between requests. Return URLs go
 * to Redis under a prefix plus the caller's key, expiring after 300 seconds, when the ticketing
 * configuration has Redis active, and to the HTTP session otherwise. Reading checks Redis first
 * and then the session, so the same key must be passed to both the save and the read.
 */
package es.caldevel.util;

import es.caldevel.datos.Empresa;
import es.caldevel.datos.EmpresaRedSocial;

import javax.servlet.http.HttpServletRequest;

import redis.clients.jedis.Jedis;

public final class RedesSocialesUtil {

    public static final String SOCIAL_NETWORK_PROVIDER_PARAMETER = "provider";
    public static final String SOCIAL_NETWORK_KEY_PARAMETER = "key";
    public static final String GOOGLE_PLUS = "google";
    public static final String FACEBOOK = "facebook";
    public static final String YAHOO = "yahoo";
    public static final String TWITTER = "twitter";
    public static final String HOTMAIL = "hotmail";
    public static final String LINKEDIN = "linkedin";
    public static final String WECHAT = "wechat";
    public static final String ECI = "eci";
    public static final String weChatStateParameter = "STATE";

    public static final String URL_REDIRECCION_SOCIAL_AUTH = "social";

    private static final String RETURN_URL_KEY = "return_url_";
    private static final int EXPIRE_TIME_RETURN_URL = 300; //5 minutos

    private RedesSocialesUtil() {
    }

    /**
     * Este método genera el .properties
     */
    public static String generaConfiguracionRedesSocialesEmpresa(Empresa empresa) {
        // Each provider adds its own lines; for example, a twitter entry with key k gives
        // "twitter.com.consumer_key = k" followed by its secret line. Provider names are compared
        // exactly, so "Twitter" or "eci" add nothing.
        StringBuilder sb = new StringBuilder();

        for (EmpresaRedSocial red : empresa.getRedesSociales()) {
            if (red.getOauthProvider().equals(FACEBOOK)) {
                sb.append("graph.facebook.com.consumer_key = ").append(red.getOauthKey()).append('\n');
                sb.append("graph.facebook.com.consumer_secret = ").append(red.getOauthSecret()).append('\n');
                sb.append("graph.facebook.com.custom_permissions = public_profile,email\n");
            } else if (red.getOauthProvider().equals("twitter")) {
                sb.append("twitter.com.consumer_key = ").append(red.getOauthKey()).append('\n');
                sb.append("twitter.com.consumer_secret = ").append(red.getOauthSecret()).append('\n');
            } else if (red.getOauthProvider().equals("google")) {
                sb.append("googleapis.com.consumer_key = ").append(red.getOauthKey()).append('\n');
                sb.append("googleapis.com.consumer_secret = ").append(red.getOauthSecret()).append('\n');
            } else if (red.getOauthProvider().equals("yahoo")) {
                sb.append("api.login.yahoo.com.consumer_key = ").append(red.getOauthKey()).append('\n');
                sb.append("api.login.yahoo.com.consumer_secret = ").append(red.getOauthSecret()).append('\n');
            } else if (red.getOauthProvider().equals("hotmail")) {
                sb.append("consent.live.com.consumer_key = ").append(red.getOauthKey()).append('\n');
                sb.append("consent.live.com.consumer_secret = ").append(red.getOauthSecret()).append('\n');
            } else if (red.getOauthProvider().equals("linkedin")) {
                sb.append("api.linkedin.com.consumer_key = ").append(red.getOauthKey()).append('\n');
                sb.append("api.linkedin.com.consumer_secret = ").append(red.getOauthSecret()).append('\n');
            } else if (red.getOauthProvider().equals("wechat")) {
                sb.append("api.wechat.com.app_id = ").append(red.getOauthKey()).append('\n');
                sb.append("api.wechat.com.secret_key = ").append(red.getOauthSecret()).append('\n');
            }
        }
        // When no provider matches, including when the list is empty, null is returned instead of
        // an empty string.
        if (sb.length() == 0) {
            return null;
        }
        return sb.toString();
    }

    public static EmpresaRedSocial getSocialNetwork(Empresa company, String socialNetwork) {
        if (socialNetwork != null) {
            for (EmpresaRedSocial netw : company.getRedesSociales()) {
                // Returns the first entry whose provider equals the name exactly. It returns null
                // when the name is null or no entry matches.
                if (socialNetwork.equals(netw.getOauthProvider())) {
                    return netw;
                }
            }
        }
        return null;
    }

    public static String getReturnUrl(String key, HttpServletRequest request) {
        ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
        String returnUrl = null;
        // A key that is missing or expired in Redis leaves returnUrl null, so the session below is
        // checked next.
        if (config.getRedisActive()) {
            try (Jedis jedis = JedisFactory.getResource()) {
                returnUrl = jedis.get(RETURN_URL_KEY + key);
            }
        }

        if (returnUrl == null) {
            // The session attribute name is the prefix alone, without the key, so a session holds
            // one return URL whatever key was used.
            returnUrl = (String) request.getSession().getAttribute(RETURN_URL_KEY);
        }

        return returnUrl;
    }

    public static void saveReturnUrl(HttpServletRequest request, String key, String returnUrl) {
        // A null URL or key stores nothing and leaves any earlier value in place.
        if (returnUrl == null || key == null) {
            return;
        }
        ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
        boolean saved = false;

        if (config.getRedisActive()) {
            try (Jedis jedis = JedisFactory.getResource()) {
                jedis.setex(RETURN_URL_KEY + key, EXPIRE_TIME_RETURN_URL, returnUrl);
                // saved becomes true only after setex returns. An exception from Redis propagates
                // to the caller instead of falling back to the session.
                saved = true;
            }
        }
        // When Redis is not active and there is no request, the URL is not stored anywhere.
        if (!saved && request != null) {
            request.getSession().setAttribute(RETURN_URL_KEY, returnUrl);
        }
    }
}
