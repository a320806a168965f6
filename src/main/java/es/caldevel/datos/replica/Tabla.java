/*
 * Describes one table inside a replica file for one company: its name, two header texts, the split
 * header fields, the column types, the unique-key columns and the rows. Every field is set and
 * read on its own, and nothing here checks that the header fields, the types and each row's values
 * line up.
 */
package es.caldevel.datos.replica;

/**
 * Tabla de un fichero de réplica: nombre, cabecera, tipos (java.sql.Types), clave única y registros
 */
public class Tabla {

	private Integer idEmpresa;
	private String nombreTabla;
	private String cabeceraReplica;
	private String cabecera;
	private String[] camposCabecera;
	/**
	 * The types are kept as a single string, unlike the header fields, which are already split
	 * into an array.
	 */
	private String tipos;
	/**
	 * Names of the columns that form the unique key; null when not set.
	 */
	private String[] claveUnica;
	/**
	 * Stored as given, not copied.
	 */
	private Registro[] registros;

	public Integer getIdEmpresa() {
		return idEmpresa;
	}
	public void setIdEmpresa(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
	public String getNombreTabla() {
		return nombreTabla;
	}
	public void setNombreTabla(String nombreTabla) {
		this.nombreTabla = nombreTabla;
	}
	public String getCabeceraReplica() {
		return cabeceraReplica;
	}
	public void setCabeceraReplica(String cabeceraReplica) {
		this.cabeceraReplica = cabeceraReplica;
	}
	public void setCabecera(String cabecera) {
		this.cabecera = cabecera;
	}
	public String[] getCamposCabecera() {
		return camposCabecera;
	}
	public void setCamposCabecera(String[] camposCabecera) {
		this.camposCabecera = camposCabecera;
	}
	public String getTipos() {
		return tipos;
	}
	public void setTipos(String tipos) {
		this.tipos = tipos;
	}
	public String[] getClaveUnica() {
		return claveUnica;
	}
	public void setClaveUnica(String[] claveUnica) {
		this.claveUnica = claveUnica;
	}
	public Registro[] getRegistros() {
		return registros;
	}
	public void setRegistros(Registro[] registros) {
		this.registros = registros;
	}
}
