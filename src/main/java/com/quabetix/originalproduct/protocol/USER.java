package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

/**
 * The user being edited; here only the area the area picker sets.
 */
public class USER implements Serializable {

    private String province;
    private String city;

    public USER() {
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
