// Stand-in for the AMap input-tips query (com.amap.api.services.help.InputtipsQuery).
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword, city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }

    public void setCityLimit(boolean cityLimit) { this.cityLimit = cityLimit; }
}
