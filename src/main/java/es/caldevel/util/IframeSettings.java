package es.caldevel.util;

import java.io.Serializable;

/**
 * This class contains the iframe settings for parent-iframe
 * communication.
 * 
 */
public class IframeSettings implements Serializable {
	// Constants -------------------------------------
	/** Ticketing serial version UID */
	private static final long serialVersionUID = 3088547524991198213L;

	// Attributes ------------------------------------
	private Boolean mode;
	private Boolean seamless;
	private Boolean autoHeight;
	private String maxHeight;
	private Boolean onlyBuy;
	private Boolean isMobileParent;
	private String heightParent;
	private String visualMode;
	
	
	// Constructors ----------------------------------
	/**
	 * Default constructor: flags false and empty strings
	 */
	public IframeSettings() {
		super();
		// Every field starts non-null, so getters return false or "" until a setter stores null.
		// After that, a Boolean getter can return null, and unboxing it throws
		// NullPointerException.
		this.mode=false;
		this.seamless=false;
		this.autoHeight=false;
		this.maxHeight="";
		this.onlyBuy=false;
		this.isMobileParent=false;
		this.heightParent="";
		this.visualMode="";
	}
	
	// Getters/Setters -------------------------------
	/**
	 * @return the mode
	 */
	public Boolean getMode() {
		return mode;
	}
	/**
	 * @param mode the mode to set
	 */
	public void setMode(Boolean mode) {
		this.mode = mode;
	}
	/**
	 * @return the seamless
	 */
	public Boolean getSeamless() {
		return seamless;
	}
	/**
	 * @param seamless the seamless to set
	 */
	public void setSeamless(Boolean seamless) {
		this.seamless = seamless;
	}
	
	
	/**
	 * @return the isMobileParent
	 */
	public Boolean getIsMobileParent() {
		return isMobileParent;
	}
	
	/**
	 * @param isMobileParent the isMobileParent to set
	 */
	public void setIsMobileParent(Boolean isMobileParent) {
		this.isMobileParent = isMobileParent;
	}

	/**
	 * @return the autoHeight
	 */
	public Boolean getAutoHeight() {
		return autoHeight;
	}
	/**
	 * @param autoHeight the autoHeight to set
	 */
	public void setAutoHeight(Boolean autoHeight) {
		this.autoHeight = autoHeight;
	}
	
	/**
	 * @return the maxHeight
	 */
	public String getMaxHeight() {
		return maxHeight;
	}

	/**
	 * @param maxHeight the maxHeight to set
	 */
	public void setMaxHeight(String maxHeight) {
		this.maxHeight = maxHeight;
	}

	/**
	 * @return the heightParent
	 */
	public String getHeightParent() {
		return heightParent;
	}
	/**
	 * @param heightParent the heightParent to set
	 */
	public void setHeightParent(String heightParent) {
		this.heightParent = heightParent;
	}
	
	/**
	 * @return the visualMode
	 */
	public String getVisualMode() {
		return visualMode;
	}
	
	/**
	 * @param visualMode the visualMode to set
	 */
	public void setVisualMode(String visualMode) {
		this.visualMode = visualMode;
	}
	
	/**
	 * @return the onlyBuy
	 */
	public Boolean getOnlyBuy() {
		return onlyBuy;
	}

	/**
	 * @param onlyBuy the onlyBuy to set
	 */
	public void setOnlyBuy(Boolean onlyBuy) {
		this.onlyBuy = onlyBuy;
	}

	@Override
	public String toString() {
		// Null fields are skipped. Every printed field ends in ", ", so a default instance prints
		// as IframeSettings [mode=false, seamless=false, autoHeight=false, maxHeight=,
		// onlyBuy=false, isMobileParent=false, heightParent=, visualMode=, ].
		StringBuilder builder = new StringBuilder();
		builder.append("IframeSettings [");
		if (mode != null)
			builder.append("mode=").append(mode).append(", ");
		if (seamless != null)
			builder.append("seamless=").append(seamless).append(", ");
		if (autoHeight != null)
			builder.append("autoHeight=").append(autoHeight).append(", ");
		if (maxHeight != null)
			builder.append("maxHeight=").append(maxHeight).append(", ");
		if (onlyBuy != null)
			builder.append("onlyBuy=").append(onlyBuy).append(", ");
		if (isMobileParent != null)
			builder.append("isMobileParent=").append(isMobileParent).append(", ");
		if (heightParent != null)
			builder.append("heightParent=").append(heightParent).append(", ");
		if (visualMode != null)
			builder.append("visualMode=").append(visualMode).append(", ");
		builder.append("]");
		return builder.toString();
	}
}
