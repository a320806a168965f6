/*
 * Plain mutable bean for one external barcode record. Every field starts null and is filled
 * through setters, and the getters return exactly what was set, with no parsing or validation.
 */
package es.caldevel.datos;

/**
 * Código de barras externo de control de acceso: una fila del CSV que lee BarcodeCsvUtil
 */
public class AccessControlExternalBarcode {

	/**
	 * Nothing in this class checks that the code is non-empty or unique.
	 */
	private String barcode;
	private String locator;
	/**
	 * Purchase date and time kept as raw, unparsed text, so its format is whatever the source
	 * supplied; a bad value only fails where something parses it.
	 */
	private String purchaseDatetimeStr;
	/**
	 * Numeric ids are boxed Integer, so an empty value can stay null instead of becoming 0;
	 * unboxing one without a null check throws NullPointerException.
	 */
	private Integer sessionId;
	private Integer zoneId;
	/**
	 * Whitelist and blacklist are two independent Boolean flags: both may be true, both false or
	 * null, and this class does not reconcile them.
	 */
	private Boolean isWhiteList;
	private Boolean isBlackList;
	/**
	 * Status is held both as an id and as a name; nothing keeps the two consistent.
	 */
	private Integer statusId;
	private String statusName;
	private Integer productId;
	/**
	 * The buyer id is numeric while ownerId below is text, so the two cannot be compared directly.
	 */
	private Integer buyerId;
	private String buyerName;
	private String buyerSurname;
	private String buyerPhone;
	private String buyerEmail;
	private String buyerAddress;
	private String buyerCountry;
	/**
	 * The birth date, like the purchase date, is stored as unparsed text.
	 */
	private String buyerBirthDateStr;
	/**
	 * Boxed quantity: null means unset, and no range check stops zero or negative values.
	 */
	private Integer qty;
	private Integer roomId;
	private String ownerName;
	private String ownerId;

	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getLocator() {
		return locator;
	}
	public void setLocator(String locator) {
		this.locator = locator;
	}
	public String getPurchaseDatetimeStr() {
		return purchaseDatetimeStr;
	}
	public void setPurchaseDatetimeStr(String purchaseDatetimeStr) {
		this.purchaseDatetimeStr = purchaseDatetimeStr;
	}
	public Integer getSessionId() {
		return sessionId;
	}
	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}
	public Integer getZoneId() {
		return zoneId;
	}
	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}
	public Boolean getIsWhiteList() {
		return isWhiteList;
	}
	public void setIsWhiteList(Boolean isWhiteList) {
		this.isWhiteList = isWhiteList;
	}
	public Boolean getIsBlackList() {
		return isBlackList;
	}
	public void setIsBlackList(Boolean isBlackList) {
		this.isBlackList = isBlackList;
	}
	public Integer getStatusId() {
		return statusId;
	}
	public void setStatusId(Integer statusId) {
		this.statusId = statusId;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public Integer getProductId() {
		return productId;
	}
	public void setProductId(Integer productId) {
		this.productId = productId;
	}
	public Integer getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(Integer buyerId) {
		this.buyerId = buyerId;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}
	public String getBuyerSurname() {
		return buyerSurname;
	}
	public void setBuyerSurname(String buyerSurname) {
		this.buyerSurname = buyerSurname;
	}
	public String getBuyerPhone() {
		return buyerPhone;
	}
	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}
	public String getBuyerEmail() {
		return buyerEmail;
	}
	public void setBuyerEmail(String buyerEmail) {
		this.buyerEmail = buyerEmail;
	}
	public String getBuyerAddress() {
		return buyerAddress;
	}
	public void setBuyerAddress(String buyerAddress) {
		this.buyerAddress = buyerAddress;
	}
	public String getBuyerCountry() {
		return buyerCountry;
	}
	public void setBuyerCountry(String buyerCountry) {
		this.buyerCountry = buyerCountry;
	}
	public String getBuyerBirthDateStr() {
		return buyerBirthDateStr;
	}
	public void setBuyerBirthDateStr(String buyerBirthDateStr) {
		this.buyerBirthDateStr = buyerBirthDateStr;
	}
	public Integer getQty() {
		return qty;
	}
	public void setQty(Integer qty) {
		this.qty = qty;
	}
	public Integer getRoomId() {
		return roomId;
	}
	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
}
