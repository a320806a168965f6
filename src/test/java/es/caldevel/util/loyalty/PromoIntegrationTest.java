/*
 * Tests that PromoIntegrationImplFactory picks the implementation from the integration id and its
 * JSON configuration, and that the resulting object validates cards against the simulated gateway
 * registered by Pruebas.
 */
package es.caldevel.util.loyalty;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.fidelizacion.FidePromoIntegration;
import es.caldevel.util.loyalty.eyca.PromoIntegrationEyca;

import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;

class PromoIntegrationTest {

	private static FidePromoIntegration integracion(int id, int idIntegracion, String configuracion) {
		FidePromoIntegration fpi = new FidePromoIntegration();
		fpi.setIdPromoIntegration(id);
		fpi.setIdIntegration(idIntegracion);
		fpi.setConfiguration(configuracion);
		return fpi;
	}

	@Test
	void codigosEyca() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		pasarela.cuenta("usuario-eyca", "clave-eyca");
		pasarela.tarjetaEyca("E123456789");
		FidePromoIntegration fpi = integracion(801, 1, "{\"user\":\"usuario-eyca\",\"passwd\":\"clave-eyca\"}");
		// toString must not reveal the passwd value from the configuration.
		assertFalse(fpi.toString().contains("clave-eyca"));

		PromoIntegrationImplInterface eyca = PromoIntegrationImplFactory.getPromoIntegrationImplementation(fpi);
		assertTrue(eyca instanceof PromoIntegrationEyca);
		// Asking again with the same object returns the same instance, so implementations are
		// cached.
		assertSame(eyca, PromoIntegrationImplFactory.getPromoIntegrationImplementation(fpi));
		assertTrue(eyca.validate("E123456789"));
		assertFalse(eyca.validate("E000000000"));

		// A different id with a wrong password gives another instance, whose validation fails even
		// for the registered card.
		PromoIntegrationImplInterface otraClave = PromoIntegrationImplFactory
				.getPromoIntegrationImplementation(integracion(802, 1, "{\"user\":\"usuario-eyca\",\"passwd\":\"otra\"}"));
		assertFalse(otraClave.validate("E123456789"));

		// The factory returns null, without throwing, for an unknown integration id, a
		// configuration without passwd, an empty configuration and a null argument.
		assertNull(PromoIntegrationImplFactory.getPromoIntegrationImplementation(integracion(803, 2, "{}")));
		assertNull(PromoIntegrationImplFactory.getPromoIntegrationImplementation(integracion(804, 1, "{\"user\":\"u\"}")));
		assertNull(PromoIntegrationImplFactory.getPromoIntegrationImplementation(integracion(805, 1, "")));
		assertNull(PromoIntegrationImplFactory.getPromoIntegrationImplementation(null));
	}
}
