package com.my.basicservcie.region;

/**
 * 地区信息
 * 
 */
public interface IRegion {

  /**
   * @param provinceName
   *          the name of province or district
   * @return the province_id and city_id are concatenated into one Long value.
   */
  long getRegionIDByProvince(String provinceName);

  /**
   * @param cityName
   *          the city name
   * @return the province_id and city_id are concatenated into one Long value
   */
  long getRegionIdByCity(String cityName);

  /**
   * @param regionId
   *          the return value of getRegionIDByProvince or getRegionIdByCity
   * @return the name of province or the name of city
   */
  String getRegionName(long regionId);

}
