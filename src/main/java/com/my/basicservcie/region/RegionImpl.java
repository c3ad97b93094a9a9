/*
 * Builds in-memory lookup tables from the regions in RegionsData, so a province or city name can
 * be turned into one combined numeric id and that id turned back into a name. init must run before
 * any lookup, because all three maps are created only there. A combined id keeps the province id
 * in the bits above the low 16 and the city id in the low 16 bits.
 */
package com.my.basicservcie.region;

import com.google.common.collect.Maps;
import com.my.basicservcie.base.config.xml.region.RegionElement;
import com.my.basicservcie.base.config.xml.region.RegionsData;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegionImpl implements IRegion {

    protected static final Logger logger      = LoggerFactory.getLogger(RegionImpl.class);
    
    /**
     * Holds both ids of one region; a city_ID of 0 marks the entry as a province.
     */
    public static class RegionId {

        public Integer city_ID;
        public Integer province_ID;
    }

    private Map<String, RegionId> _provinceMap;
    private Map<String, RegionId> _cityMap;
    private Map<Long, String>     _regionId2NameMap;
    final RegionsData             _regionData;

    public RegionImpl(RegionsData regionData) {
        _regionData = regionData;
    }

    public void init() {
        _provinceMap = Maps.newHashMap();
        _cityMap = Maps.newHashMap();
        _regionId2NameMap = Maps.newHashMap();
        // For a name that appears twice in the same map, the entry read later replaces the earlier
        // one. A non-numeric id makes parseInt throw and stops init.
        Set<Map.Entry<String, RegionElement>> entries = _regionData.getRegions().entrySet();
        for (Map.Entry<String, RegionElement> entry : entries) {
            RegionElement element = entry.getValue();
            RegionId region = new RegionId();
            region.city_ID = Integer.parseInt(element.getCity_ID());
            region.province_ID = Integer.parseInt(element.getProvince_ID());
            if (region.city_ID == 0) {
                _provinceMap.put(element.getName1(), region);
            } else {
                _cityMap.put(element.getName1(), region);
            }
            long regionId = getRegionId(region.province_ID, region.city_ID);
            _regionId2NameMap.put(regionId, element.getName1());
            logger.info(element.getName1() + ":{ city:" + element.getCity_ID() + ";province:"
                    + element.getProvince_ID() + "}");
        }
    }

    /**
     * Shifts the province id left 16 bits and ORs in the city id, e.g. province 3, city 5: 3<<16 =
     * 196608, |5 = 196613.
     */
    public static long getRegionId(int provinceId, int cityId) {
        return (provinceId << 16) | cityId;
    }

    /**
     * Reverses getRegionId: 196613 masked and shifted right 16 gives 3.
     */
    public static long getProvinceId(long regionId) {
        return (regionId & 0xffff0000) >> 16;
    }

    /**
     * Keeps the low 16 bits: 196613 & 0xffff = 5.
     */
    public static long getCityId(long regionId) {
        return regionId & 0xffff;
    }

    /**
     * Returns 0 when the name is not a known province.
     */
    @Override
    public long getRegionIDByProvince(String provinceName) {
        RegionId region = _provinceMap.get(provinceName);
        if (region == null) {
            return 0l;
        }
        return getRegionId(region.province_ID, region.city_ID);
    }

    /**
     * Returns 0 when the name is not a known city.
     */
    @Override
    public long getRegionIdByCity(String cityName) {
        RegionId region = _cityMap.get(cityName);
        if (region == null) {
            return 0l;
        }
        return getRegionId(region.province_ID, region.city_ID);
    }

    /**
     * Returns null for an id that init did not record.
     */
    @Override
    public String getRegionName(long regionId) {
        return _regionId2NameMap.get(regionId);
    }

}
