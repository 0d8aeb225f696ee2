/*
 * Wraps all the letter groups and stores the given list as is, without copying it.
 */
package com.ixrovio.login.data.response;

import java.io.Serializable;
import java.util.List;

public class CountryResult implements Serializable {
    public List<CountryListBean> countryList;

    public CountryResult(List<CountryListBean> countryList) {
        this.countryList = countryList;
    }
}
