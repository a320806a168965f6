package es.caldevel.captcha.filter.math;

/**
 * Clasifica un pixel ARGB como negro o no.
 */
public interface BinaryFunction {

	boolean isBlack(int rgb);
}
