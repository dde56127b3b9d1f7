package com.caldedex.web.pages.datos.distribuidor.BYD;

/**
 * One entry of the "data" of a BYD catalog answer, filled by Gson from its JSON fields: the country
 * (countryCode, countryName), a state (stateCode, stateName) or a city (cityCode, cityName); the fields
 * that the answer does not carry stay null.
 */
public class dataInfo {

    private String countryCode;
    private String countryName;
    private String stateCode;
    private String stateName;
    private String cityCode;
    private String cityName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
