/*
 * Model of the restricted-city list: a data array whose entries carry a display name and a code.
 */
package com.lanteto.spot.net.entity;

import java.util.List;

/**
 * The answer of tool_api/limitCitys: the cities with driving restrictions.
 */
public class LimitCity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
