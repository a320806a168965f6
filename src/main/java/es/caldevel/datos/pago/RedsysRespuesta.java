/*
 * Holds a gateway response: the base fields as echoed back, plus the result code, signature,
 * answer, authorization, secure-payment flag, merchant data and a success flag set by the caller.
 * All of these are filled through setters.
 */
package es.caldevel.datos.pago;

/**
 * Respuesta de una operación de Redsys
 */
public class RedsysRespuesta extends RedsysBase {

	private String codigo;
	private String firma;
	private String respuesta;
	private String autorizacion;
	private String pagoSeguro;
	private String dsMerchantMerchantdata;
	/**
	 * A primitive boolean, so it reads false until something sets it, and an unevaluated response
	 * counts as failed.
	 */
	private boolean operacionCorrecta;

	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getFirma() {
		return firma;
	}
	public void setFirma(String firma) {
		this.firma = firma;
	}
	public String getRespuesta() {
		return respuesta;
	}
	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}
	public void setAutorizacion(String autorizacion) {
		this.autorizacion = autorizacion;
	}
	public String getPagoSeguro() {
		return pagoSeguro;
	}
	public void setPagoSeguro(String pagoSeguro) {
		this.pagoSeguro = pagoSeguro;
	}
	public void setDsMerchantMerchantdata(String dsMerchantMerchantdata) {
		this.dsMerchantMerchantdata = dsMerchantMerchantdata;
	}
	public boolean isOperacionCorrecta() {
		return operacionCorrecta;
	}
	public void setOperacionCorrecta(boolean operacionCorrecta) {
		this.operacionCorrecta = operacionCorrecta;
	}

	@Override
	public String toString() {
		// Leaves out the signature, the merchant key, the secure-payment flag and the merchant
		// data.
		return "RedsysRespuesta [codigo=" + codigo + ", order=" + getDsMerchantOrder() + ", amount=" + getDsMerchantAmount()
				+ ", respuesta=" + respuesta + ", autorizacion=" + autorizacion + ", operacionCorrecta=" + operacionCorrecta + "]";
	}
}
