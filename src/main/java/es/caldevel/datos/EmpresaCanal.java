package es.caldevel.datos;

/**
 * Empresa que vende a través de un canal
 */
public class EmpresaCanal {
}
