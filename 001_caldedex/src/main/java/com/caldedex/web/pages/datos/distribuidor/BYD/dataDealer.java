package com.caldedex.web.pages.datos.distribuidor.BYD;

/**
 * The "data" of the BYD dealer answer, filled by Gson from its JSON fields: the organization (orgCode,
 * orgName, its country), its delivery addresses and its child organizations, which have the same shape.
 */
public class dataDealer {

    private String orgCode;
    private String orgName;
    private String countryCode;
    private String countryName;
    private deliveryAddress[] deliveryAddress;
    private dataDealer[] childOrg;

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public deliveryAddress[] getDeliveryAddress() {
        return deliveryAddress;
    }

    public dataDealer[] getChildOrg() {
        return childOrg;
    }

    /** One delivery address of an organization. */
    public static class deliveryAddress {

        private String addressCode;
        private String countryCode;
        private String stateCode;
        private String cityCode;
        private String streetOne;
        private String zipCode;
        private String telephone;

        public String getAddressCode() {
            return addressCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getStreetOne() {
            return streetOne;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
