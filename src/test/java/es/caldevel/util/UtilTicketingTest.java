/*
 * Checks UtilTicketing's static helpers: how event, session, product and zone names are chosen for
 * a language, the round trip of key/value strings, accent stripping, small array and SQL
 * placeholder helpers, grouping of holder identifiers by session, and the profile permission
 * check. Each test builds plain data objects and calls the helpers directly, with no state shared
 * between tests.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.datos.ClaveValor;
import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.EventoBase;
import es.caldevel.datos.GrupoZonas;
import es.caldevel.datos.Producto;
import es.caldevel.datos.Sesion;
import es.caldevel.datos.TextoMultiidioma;
import es.caldevel.datos.Usuario;
import es.caldevel.datos.Zona;

import java.util.List;
import java.util.Set;

import org.joda.time.LocalDateTime;
import org.junit.jupiter.api.Test;

class UtilTicketingTest {

	/**
	 * Builds a two-language text whose languages and texts arrays line up by index, so "en" picks
	 * the second string.
	 */
	private static TextoMultiidioma textos(String es, String en) {
		TextoMultiidioma texto = new TextoMultiidioma();
		texto.setIdiomas(new String[] {"es", "en"});
		texto.setTextos(new String[] {es, en});
		return texto;
	}

	@Test
	void nombresEnElIdiomaDelUsuario() {
		EventoBase evento = new EventoBase();
		evento.setLitEvento("Concierto");
		// With only the single literal set, that literal comes back even for "en"; once the
		// multilingual text is set, the English entry is used instead.
		assertEquals("Concierto", UtilTicketing.getEventName(evento, "en"));
		evento.setLitEventoMultiidioma(textos("Concierto", "Concert"));
		assertEquals("Concert", UtilTicketing.getEventName(evento, "en"));

		Sesion sesion = new Sesion();
		sesion.setUtilizaLitSesion(false);
		// When the session does not use its own literal, its name is the celebration date printed
		// as day/month/year hours:minutes.
		sesion.setFechaCelebracionStr("2026-03-07T17:05:00");
		assertEquals("07/03/2026 17:05", UtilTicketing.getSessionName(sesion, "es"));
		sesion.setUtilizaLitSesion(true);
		sesion.setLitSesion("Tarde");
		assertEquals("Tarde", UtilTicketing.getSessionName(sesion, "en"));
		sesion.setLitSesionMultiidioma(textos("Tarde", "Afternoon"));
		assertEquals("Afternoon", UtilTicketing.getSessionName(sesion, "en"));

		Producto producto = new Producto();
		producto.setLitProducto("Camiseta");
		assertEquals("Camiseta", UtilTicketing.getProductName(producto, "en"));
		producto.setLitProductoMultiidioma(textos("Camiseta", "T-shirt"));
		assertEquals("T-shirt", UtilTicketing.getProductName(producto, "en"));

		GrupoZonas grupo = new GrupoZonas();
		grupo.setLitGrupoZonas("Tribuna");
		assertEquals("Tribuna", UtilTicketing.getZoneGroupName(grupo, "en"));
		grupo.setLitGrupoZonasMultiidioma(textos("Tribuna", "Stand"));
		assertEquals("Stand", UtilTicketing.getZoneGroupName(grupo, "en"));

		Zona zona = new Zona();
		zona.setLitZona("Palco");
		assertEquals("Palco", UtilTicketing.getZoneName(zona, "es"));
		zona.setLitZonaMultiidioma(textos("Palco", "Box"));
		assertEquals("Box", UtilTicketing.getZoneName(zona, "en"));

		// A long event name is cut and ended with " ...", then joined to the formatted date with "
		// - ".
		assertEquals("Concierto de verano ... - 07/03/2026 17:05", UtilTicketing.getLitEventoSesion("Concierto de verano en la playa",
				false, null, new LocalDateTime(2026, 3, 7, 17, 5)));
	}

	@Test
	void listasClaveValor() throws Exception {
		// Entries are split on '#' and each entry on '|', so "a|1#b|2" gives a→1 and b→2, and
		// ClaveValorToString rebuilds the same text.
		List<ClaveValor> lista = UtilTicketing.StringToClaveValor("a|1#b|2");
		assertEquals(2, lista.size());
		assertEquals("2", UtilTicketing.getValueNameValuePair("b", lista));
		assertNull(UtilTicketing.getValueNameValuePair("c", lista));
		assertEquals("a|1#b|2", UtilTicketing.ClaveValorToString(lista));
		// Null input yields an empty list, while an empty entry between two '#' or a key with no
		// value throws UtilException.
		assertTrue(UtilTicketing.StringToClaveValor(null).isEmpty());
		assertThrows(UtilException.class, () -> UtilTicketing.StringToClaveValor("a|1##b|2"));
		assertThrows(UtilException.class, () -> UtilTicketing.StringToClaveValor("a|"));
	}

	@Test
	void textoDeBusquedaSinAcentos() {
		// Accents and the tilde are removed letter by letter, while case, commas and spaces are
		// kept.
		assertEquals("Avila, Pena y Canon ECOLE", UtilTicketing.getTextoBusqueda("Ávila, Peña y Cañón ÉCOLE"));
	}

	@Test
	void arraysYConsultas() {
		// Parts that are not numbers are skipped, so "1,x,3" gives {1, 3}; if nothing parses, the
		// result is null rather than an empty array.
		assertArrayEquals(new Integer[] {1, 3}, UtilTicketing.convierteStringIntegerArr("1,x,3"));
		assertNull(UtilTicketing.convierteStringIntegerArr("x"));
		// Every occurrence of the value is removed, and a null array gives an empty one.
		assertArrayEquals(new Integer[] {2, 3}, UtilTicketing.eliminaElementoArray(new Integer[] {1, 2, 1, 3}, 1));
		assertArrayEquals(new Integer[0], UtilTicketing.eliminaElementoArray(null, 1));
		assertEquals("1, 2", UtilTicketing.arrayToString(new Integer[] {1, 2}));
		assertEquals("", UtilTicketing.arrayToString(new Integer[0]));
		// The values are sorted and each one is written after a ':', so {3, 1, 2} gives ":1:2:3".
		assertEquals(":1:2:3", UtilTicketing.getArrayOrdenado(new Integer[] {3, 1, 2}));
		assertTrue(UtilTicketing.duplicates(new String[] {"a", "b", "a"}));
		assertFalse(UtilTicketing.duplicates(new String[] {"a", "b"}));
		// Only the repeats after the first occurrence come back: "a" appears three times, so two
		// copies are returned, and "b" gives none.
		assertArrayEquals(new String[] {"a", "a"}, UtilTicketing.getDuplicates(new String[] {"a", "a", "b", "a"}));
		// One '?' per parameter inside parentheses, and an empty string for zero, so no empty IN
		// list is produced.
		assertEquals("", UtilTicketing.getCadenaParametrosQueryIn(0));
		assertEquals("(?,?,?)", UtilTicketing.getCadenaParametrosQueryIn(3));
		assertEquals("(?,?,?,?,?,?,?,?)", UtilTicketing.getCadenaParametrosQueryIn(8));
		// The prefix counts toward the total length: "AB" plus eight upper-case letters or digits
		// makes ten characters.
		assertTrue(UtilTicketing.getCadenaAlfanumAleatoria("AB", 10).matches("AB[0-9A-Z]{8}"));
	}

	private static DetalleVenta detalle(Integer sesion, Integer zona, String nif) {
		DetalleVenta dv = new DetalleVenta();
		dv.setIdSesion(sesion);
		dv.setIdZona(zona);
		dv.setTitularNif(nif);
		return dv;
	}

	@Test
	void titularesPorSesionYPermisos() {
		// The last line has no NIF and must not show up in any group.
		DetalleVenta[] detalles = {detalle(1, 10, "A"), detalle(1, 11, "B"), detalle(2, 10, "C"), detalle(2, 10, null)};
		// Results are compared as sets because group order is not fixed; false groups by session
		// only ("1#A,B"), true groups by session and zone ("1-10#A").
		assertEquals(Set.of("1#A,B", "2#C"), Set.of(UtilTicketing.groupByRutForSesion(detalles, false)));
		assertEquals(Set.of("1-10#A", "1-11#B", "2-10#C"), Set.of(UtilTicketing.groupByRutForSesion(detalles, true)));

		Usuario usuario = new Usuario();
		usuario.setPerfil(3);
		// Profile 3 is in the list, so a null third argument allows it and false denies it; a
		// profile outside the list, or a null user, is refused.
		assertTrue(UtilTicketing.checkUserHasPermission(usuario, new Integer[] {1, 3}, null));
		assertFalse(UtilTicketing.checkUserHasPermission(usuario, new Integer[] {1, 3}, false));
		assertFalse(UtilTicketing.checkUserHasPermission(usuario, new Integer[] {1}, true));
		assertFalse(UtilTicketing.checkUserHasPermission(null, new Integer[] {3}, true));
	}
}
