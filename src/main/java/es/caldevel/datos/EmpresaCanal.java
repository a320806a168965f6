package es.caldevel.datos;

/**
 * Empresa que vende a traves de un canal
 */
public class EmpresaCanal {
}
