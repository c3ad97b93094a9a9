/*
 * Checks the region provider: regions.xml is unmarshalled into RegionsData, and get("china")
 * returns an IRegion that maps province and city names to ids built with RegionImpl.getRegionId,
 * and maps those ids back to names. The service hands back the same instance on each get until
 * invalidate drops it.
 */
package com.my.basicservcie.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.region.RegionsData;
import com.my.basicservcie.intergration.guice.BasicServiceModuleProviders;
import com.my.basicservcie.intergration.guice.annotation.ServiceRegion;
import com.my.mycommon.xml.JAXBUtil;

import org.junit.Test;

public class RegionServiceProviderTest {

	@Test
	public void looksUpRegionsAndCachesThem() throws Exception {
		final Key<INameResourceService<IRegion>> key = Key.get(new TypeLiteral<INameResourceService<IRegion>>() {});
		INameResourceService<IRegion> service = Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(RegionsData.class).annotatedWith(ServiceRegion.class)
						.toInstance((RegionsData) JAXBUtil.unmarshal(RegionsData.class, "regions.xml"));
				bind(key).toProvider(BasicServiceModuleProviders.RegionServiceProvider.class);
			}
		}).getInstance(key);

		IRegion region = service.get("china");
		// The province's id is built with 0 as the second argument, while the city's id at the
		// next line uses 3 with the same first argument.
		assertEquals(RegionImpl.getRegionId(44, 0), region.getRegionIDByProvince("广东"));
		assertEquals(RegionImpl.getRegionId(44, 3), region.getRegionIdByCity("深圳"));
		// Each lookup searches only its own level, so a name not found there, such as 深圳 looked up
		// as a province, gives 0.
		assertEquals(0L, region.getRegionIDByProvince("深圳"));
		assertEquals(0L, region.getRegionIdByCity("上海"));
		assertEquals("北京", region.getRegionName(region.getRegionIDByProvince("北京")));
		assertEquals("广州", region.getRegionName(region.getRegionIdByCity("广州")));

		assertSame(region, service.get("china"));
		service.invalidate("china");
		// After invalidate, the next get builds a new instance instead of returning the cached
		// one.
		assertNotSame(region, service.get("china"));
	}
}
