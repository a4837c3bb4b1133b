/*
 * Stand-in for the Baidu location SDK's result (device location service, not available here):
 * a position and, when one was found, its address.
 */
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String country;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
