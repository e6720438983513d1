/*
 * Read-only holder for a lookup result of twelve string fields, such as num, prov, city, isp and
 * retCode. There are no setters or constructor arguments, so every field stays null unless filled
 * from outside this class.
 */
package com.lanteto.spot.bean;

public class QueryResultBody {

    private String areaCode;
    private String city;
    private String cityCode;
    private String country;
    private String isp;
    private String name;
    private String num;
    private String prov;
    private String region;
    private String remark;
    private String retCode;
    private String type;

    public String getAreaCode() {
        return areaCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountry() {
        return country;
    }

    public String getIsp() {
        return isp;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getProv() {
        return prov;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getType() {
        return type;
    }
}
