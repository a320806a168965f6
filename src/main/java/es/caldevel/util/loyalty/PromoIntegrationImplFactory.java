package es.caldevel.util.loyalty;

import es.caldevel.CacheTicketing;
import es.caldevel.datos.fidelizacion.FidePromoIntegration;
import es.caldevel.util.loyalty.eyca.PromoIntegrationEyca;

public class PromoIntegrationImplFactory {

	/**
	 * Suffixed with idPromoIntegration, so each promo integration gets its own cached instance,
	 * shared by all callers together with its auth token.
	 */
	private static final String CACHE_KEY_PROMO_INTEGRATION_IMPL = "pr_integr_impl_";

	/** ID de integracion de EYCA */
	public static final Integer ID_INTEGRATION_EYCA = Integer.valueOf(1);

	private PromoIntegrationImplFactory() {
		super();
	}

	/**
	 * Gets implementation by promoIntegration.
	 * First consult cache if is already cached.
	 * Else, create a new instance and cache it
	 * @param fpi The FidePromoIntegration to be implemented.
	 * @return PromoIntegrationImplInterface The implementation. Null when fpi, idPromoIntegration or idIntegration is null,
	 *         the integration is unknown or its setup fails.
	 */
	public static PromoIntegrationImplInterface getPromoIntegrationImplementation(FidePromoIntegration fpi) {
		if (fpi == null || fpi.getIdPromoIntegration() == null || fpi.getIdIntegration() == null) {
			return null;
		}
		String cacheKey = CACHE_KEY_PROMO_INTEGRATION_IMPL + fpi.getIdPromoIntegration();

		PromoIntegrationImplInterface impl = (PromoIntegrationImplInterface) CacheTicketing.get(CacheTicketing.TipoCache.SECUNDARIA, cacheKey);
		// Only a cache miss builds an instance. An unknown idIntegration or a failed setup leaves
		// impl null, which is not cached, so setup runs again on the next call.
		if( impl == null) {
			if (fpi.getIdIntegration().equals(ID_INTEGRATION_EYCA)) {
				impl = new PromoIntegrationEyca();
				if(!impl.setup(fpi)){
					//Failed setup
					impl = null;
				}
			}
			if (impl != null) {
				CacheTicketing.put(CacheTicketing.TipoCache.SECUNDARIA, cacheKey, impl);
			}
		}
		return impl;
	}
}
