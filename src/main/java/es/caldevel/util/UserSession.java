/*
 * Holds one user's session state as a serializable bean: channel and buyer ids, language, base
 * URLs, tokens, affiliate values, cached HTML fragments, JSON strings, queue data and a captcha
 * value. Each accessor reads or writes its field directly with no checks, so setters accept null.
 * The only logic is clearHtmlCache, which drops cached markup and raises the modified flag. That
 * flag is the one transient field, so it is the only state Java serialization does not carry.
 */
package es.caldevel.util;

import java.io.Serializable;

public class UserSession implements Serializable {

    /**
     * Fixed stream version id; changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -3462870346456005200L;

    /**
     * Starts as a default-constructed instance, so a fresh session does not return null here,
     * though setIframeSettings can still store null.
     */
    private IframeSettings iframeSettings = new IframeSettings();

    private Integer idEmpresaCanal;
    private Integer idCanal;

    private Integer idComprador;
    /**
     * Stored and returned by reference, so editing the array obtained from getTempSales changes
     * this session's contents without calling the setter.
     */
    private Integer[] tempSales;

    private String lang;

    private String urlBase;
    private String urlBaseWithoutLang;
    private String urlEstaticos;

    private String affId;

    private String affCustom;

    private String autoLoginToken;
    private String sessionToken;

    private String htmlHeaderDesktop;
    private String htmlHeaderMobile;

    private String htmlFooter;

    private String htmlDocumentHead;

    private String jsonShoppingCart;

    private String countryCode;

    /**
     * Transient, so it reads false after deserialization whatever was set before. Only setModified
     * and clearHtmlCache change it; the other setters leave it untouched.
     */
    private transient boolean modified;

    private String jsonQueueBuyerStatus;
    private String queueExitUrl;

    private String captcha;

    public IframeSettings getIframeSettings() {
        return iframeSettings;
    }

    public void setIframeSettings(IframeSettings iframeSettings) {
        this.iframeSettings = iframeSettings;
    }

    public Integer getIdEmpresaCanal() {
        return idEmpresaCanal;
    }

    public void setIdEmpresaCanal(Integer idEmpresaCanal) {
        this.idEmpresaCanal = idEmpresaCanal;
    }

    public Integer getIdCanal() {
        return idCanal;
    }

    public void setIdCanal(Integer idCanal) {
        this.idCanal = idCanal;
    }

    public Integer getIdComprador() {
        return idComprador;
    }

    public void setIdComprador(Integer idComprador) {
        this.idComprador = idComprador;
    }

    public Integer[] getTempSales() {
        return tempSales;
    }

    public void setTempSales(Integer[] tempSales) {
        this.tempSales = tempSales;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public String getUrlBaseWithoutLang() {
        return urlBaseWithoutLang;
    }

    public void setUrlBaseWithoutLang(String urlBaseWithoutLang) {
        this.urlBaseWithoutLang = urlBaseWithoutLang;
    }

    public String getUrlEstaticos() {
        return urlEstaticos;
    }

    public void setUrlEstaticos(String urlEstaticos) {
        this.urlEstaticos = urlEstaticos;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setAutoLoginToken(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getAffId() {
        return affId;
    }

    public void setAffId(String affId) {
        this.affId = affId;
    }

    public String getAffCustom() {
        return affCustom;
    }

    public void setAffCustom(String affCustom) {
        this.affCustom = affCustom;
    }

    public String getHtmlHeaderDesktop() {
        return htmlHeaderDesktop;
    }

    public void setHtmlHeaderDesktop(String htmlHeaderDesktop) {
        this.htmlHeaderDesktop = htmlHeaderDesktop;
    }

    public String getHtmlHeaderMobile() {
        return htmlHeaderMobile;
    }

    public void setHtmlHeaderMobile(String htmlHeaderMobile) {
        this.htmlHeaderMobile = htmlHeaderMobile;
    }

    public String getHtmlFooter() {
        return htmlFooter;
    }

    public void setHtmlFooter(String htmlFooter) {
        this.htmlFooter = htmlFooter;
    }

    public String getHtmlDocumentHead() {
        return htmlDocumentHead;
    }

    public void setHtmlDocumentHead(String htmlDocumentHead) {
        this.htmlDocumentHead = htmlDocumentHead;
    }

    public String getJsonShoppingCart() {
        return jsonShoppingCart;
    }

    public void setJsonShoppingCart(String jsonShoppingCart) {
        this.jsonShoppingCart = jsonShoppingCart;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Nulls the desktop and mobile headers, the footer and the cart JSON, then sets modified to
     * true. It keeps htmlDocumentHead, language, URLs, tokens and queue fields. Calling it twice
     * leaves the same state as calling it once.
     */
    public void clearHtmlCache() {
        this.htmlHeaderDesktop = null;
        this.htmlHeaderMobile = null;
        this.htmlFooter = null;
        this.jsonShoppingCart = null;
        this.modified = true;
    }

    public String getJsonQueueBuyerStatus() {
        return jsonQueueBuyerStatus;
    }

    /**
     * Kept as an opaque string; nothing here parses it as JSON. Unlike jsonShoppingCart,
     * clearHtmlCache does not reset it.
     */
    public void setJsonQueueBuyerStatus(String jsonQueueBuyerStatus) {
        this.jsonQueueBuyerStatus = jsonQueueBuyerStatus;
    }

    public String getQueueExitUrl() {
        return queueExitUrl;
    }

    public void setQueueExitUrl(String queueExitUrl) {
        this.queueExitUrl = queueExitUrl;
    }

    public String getCaptcha() {
        return captcha;
    }

    /**
     * Like the queue fields, the captcha value survives clearHtmlCache and is serialized with the
     * rest of the session.
     */
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

}
