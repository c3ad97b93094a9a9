/*
 * Immutable record of one range of numeric IP values, from begin through end, with the province
 * and city it maps to; lookups such as parseIp return one of these.
 */
package com.my.basicservcie.ipregion;

/**
 * 一个IP段: begin 与 end 都包含在内
 */
public class IpBean {

    /** 没有匹配的IP段 */
    public static final IpBean NIL_IP_BEAN = new IpBean(0, 0, "", "");

    private final long begin;
    private final long end;
    private final String province;
    private final String city;

    public IpBean(long begin, long end, String province, String city) {
        this.begin = begin;
        this.end = end;
        this.province = province;
        this.city = city;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

}
