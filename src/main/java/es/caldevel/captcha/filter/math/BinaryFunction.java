/*
 * Single-method test applied per pixel; each implementation chooses its own threshold for black.
 */
package es.caldevel.captcha.filter.math;

/**
 * Clasifica un píxel ARGB como negro o no.
 */
public interface BinaryFunction {

	boolean isBlack(int rgb);
}
