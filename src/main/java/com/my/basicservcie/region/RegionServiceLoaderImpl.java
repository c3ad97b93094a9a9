/*
 * Supplies IRegion instances from a fixed RegionsData. The RegionsData is checked for null once,
 * in the constructor.
 */
package com.my.basicservcie.region;

import com.google.common.base.Preconditions;
import com.my.basicservcie.base.config.xml.region.RegionsData;
import com.my.basicservcie.common.ServiceLoader;

import javax.annotation.Nonnull;

public class RegionServiceLoaderImpl extends ServiceLoader<IRegion> {

    private final RegionsData regionData;

    public RegionServiceLoaderImpl(@Nonnull RegionsData data) {
        Preconditions.checkNotNull(data, "regionData");
        regionData = data;
    }

    @Override
    public IRegion load(String name) throws Exception {
        RegionImpl region = new RegionImpl(regionData);
        region.init();
        return region;
    }

}
