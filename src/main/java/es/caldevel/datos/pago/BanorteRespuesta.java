/*
 * Collects a card-payment response as plain strings, one per response header plus the body HTML,
 * filled field by field through setters. Only the result, reference and authorization code have
 * getters, so those are the values other code can read back.
 */
package es.caldevel.datos.pago;

/**
 * Respuesta de Banorte P@yworks: una propiedad por cabecera de la respuesta y el HTML del cuerpo
 */
public class BanorteRespuesta {

	private String codigoPayw;
	private String idAfiliacion;
	private String fechaRspCte;
	private String resultadoPayw;
	private String texto;
	private String fechaReqCte;
	private String referencia;
	private String codigoAut;
	/**
	 * The body HTML is kept apart from the header values and is left out of toString.
	 */
	private String html;

	public void setCodigoPayw(String codigoPayw) {
		this.codigoPayw = codigoPayw;
	}
	public void setIdAfiliacion(String idAfiliacion) {
		this.idAfiliacion = idAfiliacion;
	}
	public void setFechaRspCte(String fechaRspCte) {
		this.fechaRspCte = fechaRspCte;
	}
	public String getResultadoPayw() {
		return resultadoPayw;
	}
	public void setResultadoPayw(String resultadoPayw) {
		this.resultadoPayw = resultadoPayw;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	public void setFechaReqCte(String fechaReqCte) {
		this.fechaReqCte = fechaReqCte;
	}
	public String getReferencia() {
		return referencia;
	}
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	public String getCodigoAut() {
		return codigoAut;
	}
	public void setCodigoAut(String codigoAut) {
		this.codigoAut = codigoAut;
	}
	public void setHtml(String html) {
		this.html = html;
	}

	@Override
	public String toString() {
		// Prints the result first, then the codes, text, affiliation and both dates exactly as
		// received; a header that was never set prints as null.
		return "BanorteRespuesta [resultadoPayw=" + resultadoPayw + ", codigoPayw=" + codigoPayw + ", texto=" + texto
				+ ", referencia=" + referencia + ", codigoAut=" + codigoAut + ", idAfiliacion=" + idAfiliacion
				+ ", fechaReqCte=" + fechaReqCte + ", fechaRspCte=" + fechaRspCte + "]";
	}
}
