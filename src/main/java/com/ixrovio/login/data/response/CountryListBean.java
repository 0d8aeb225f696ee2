/*
 * One letter group; the constructor keeps the given list by reference, so later changes to that
 * list appear here.
 */
package com.ixrovio.login.data.response;

import java.io.Serializable;
import java.util.List;

public class CountryListBean implements Serializable {
    public List<CountryBean> countries;
    public String letter;

    public CountryListBean(String letter, List<CountryBean> countries) {
        this.letter = letter;
        this.countries = countries;
    }
}
