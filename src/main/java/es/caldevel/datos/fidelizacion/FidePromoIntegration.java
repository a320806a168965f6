/*
 * Links one promotion to one external loyalty integration by keeping the integration's id and its
 * raw configuration text. The class does no parsing, so reading the JSON and its credentials is
 * left to whoever reads getConfiguration.
 */
package es.caldevel.datos.fidelizacion;

/**
 * Integración de una promoción con un programa de fidelización externo (idIntegration 1: EYCA); la configuración es un JSON con las credenciales
 */
public class FidePromoIntegration {

	private Integer idPromoIntegration;
	/**
	 * Numeric key of the integration; no range is checked here, so any Integer, null included, is
	 * accepted.
	 */
	private Integer idIntegration;
	private String configuration;

	public Integer getIdPromoIntegration() {
		return idPromoIntegration;
	}
	public void setIdPromoIntegration(Integer idPromoIntegration) {
		this.idPromoIntegration = idPromoIntegration;
	}
	public Integer getIdIntegration() {
		return idIntegration;
	}
	public void setIdIntegration(Integer idIntegration) {
		this.idIntegration = idIntegration;
	}
	public String getConfiguration() {
		return configuration;
	}
	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	/**
	 * Sin la configuración, que contiene credenciales
	 */
	@Override
	public String toString() {
		return "FidePromoIntegration [idPromoIntegration=" + idPromoIntegration + ", idIntegration=" + idIntegration + "]";
	}
}
