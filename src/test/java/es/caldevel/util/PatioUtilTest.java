/*
 * Exercises the seat grouping in PatioUtil. procesaBloques turns rows of Butaca into blocks with a
 * mean position and quality, and getCombinacionesBloquesPosibles pairs blocks with an
 * incompatibility score. filtraParejasBloques keeps the pairs that can hold the request, and
 * uneBloques merges a pair into one block. In the data, x is the column and y the row.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import es.caldevel.datos.BloqueButacas;
import es.caldevel.datos.Butaca;
import es.caldevel.datos.ParBloqueButacas;

import java.util.List;

import org.junit.jupiter.api.Test;

class PatioUtilTest {

	private static Butaca butaca(float x, float y, double calidad) {
		Butaca butaca = new Butaca();
		butaca.setX(x);
		butaca.setY(y);
		butaca.setCalidad(calidad);
		return butaca;
	}

	@Test
	void seleccionDeButacasPorBloques() {
		Butaca a0 = butaca(1, 1, 1), a1 = butaca(2, 1, 1);
		Butaca b0 = butaca(1, 2, 2), b1 = butaca(2, 2, 2), b2 = butaca(3, 2, 2);
		List<Butaca[]> filas = List.of(new Butaca[] {a0, a1}, new Butaca[] {b0, b1, b2}, new Butaca[] {butaca(5, 6, 3)});

		// twice the request (4) is reached with the first two rows
		assertEquals(2, PatioUtil.procesaBloques(filas, 2).size());
		// An empty row still takes a place in the result, as null.
		assertNull(PatioUtil.procesaBloques(List.of(new Butaca[] {a0, a1}, new Butaca[0], new Butaca[] {b0, b1, b2}), 2).get(1));
		List<BloqueButacas> bloques = PatioUtil.procesaBloques(filas, 3);
		assertEquals(3, bloques.size());
		BloqueButacas fila1 = bloques.get(0);
		// The block's x is the mean of its seats' x, (1 + 2) / 2 = 1.5, and its quality is theirs.
		assertEquals(1.5f, fila1.getX());
		assertEquals(1f, fila1.getY());
		assertEquals(1.0, fila1.getCalidad());
		assertEquals(2, fila1.getNumeroEntradas());

		List<ParBloqueButacas> pares = PatioUtil.getCombinacionesBloquesPosibles(bloques);
		// Three blocks give the pairs (0,1), (0,2) and (1,2). The first pair has a quality of (1 +
		// 2) / 2 = 1.5 and 2 + 3 = 5 seats.
		assertEquals(3, pares.size());
		ParBloqueButacas par = pares.get(0);
		assertEquals(1.5, par.getCalidad());
		assertEquals(5, par.getNumeroEntradas());
		assertEquals(21.5, par.getIncompatibilidad(), 1e-6);
		assertEquals(28.5, pares.get(1).getIncompatibilidad(), 1e-6);
		assertEquals(47.0, pares.get(2).getIncompatibilidad(), 1e-6);

		// Only pairs with at least 4 seats are kept: (0,1) with 5 and (1,2) with 4, but not (0,2)
		// with 3.
		List<ParBloqueButacas> compatibles = PatioUtil.filtraParejasBloques(pares, 4);
		assertEquals(List.of(pares.get(0), pares.get(2)), compatibles);

		BloqueButacas unido = PatioUtil.uneBloques(par, 4);
		// Merging interleaves the two rows column by column and stops at the count.
		assertArrayEquals(new Butaca[] {a0, b0, a1, b1}, unido.getButacas());
		assertEquals(4, unido.getNumeroEntradas());
		// The position is the mean of the two block centres, (1.5 + 2) / 2 = 1.75, not the mean of
		// the four chosen seats.
		assertEquals(1.75f, unido.getX());
		assertEquals(1.5f, unido.getY());
		// A null count keeps all five seats.
		assertArrayEquals(new Butaca[] {a0, b0, a1, b1, b2}, PatioUtil.uneBloques(par, null).getButacas());
		// An empty list gives null, not an empty list.
		assertNull(PatioUtil.getCombinacionesBloquesPosibles(List.of()));
	}
}
