/*
 * Model of a postcode query answer, nested as data, then contentlist, then entries holding
 * province, city, street address and postcode, all as strings.
 */
package com.lanteto.spot.net.entity;

import java.util.List;

/**
 * The answer of tool_api/zipQuery: one page of the postcodes of the areas that match the query.
 */
public class ZipQuery {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentlistBean> contentlist;

        public List<ContentlistBean> getContentlist() {
            return contentlist;
        }

        public static class ContentlistBean {
            private String province;
            private String city;
            private String address;
            /**
             * QueryPostCodeAdapter shows postNumber as the postcode and joins the other three
             * fields into one address.
             */
            private String postNumber;

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getAddress() {
                return address;
            }

            public String getPostNumber() {
                return postNumber;
            }
        }
    }
}
