package es.caldevel.captcha.filter.math;

/**
 * Identifies black colored pixels.
 */
public class BlackFunction implements BinaryFunction {
	@Override
	public boolean isBlack(int rgb) {
		// Exact match only: fully opaque with every colour channel zero. Near-black fails.
		return rgb == 0xFF000000;
	}
}
