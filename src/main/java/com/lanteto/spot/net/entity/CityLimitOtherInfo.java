package com.lanteto.spot.net.entity;

import java.util.List;

/**
 * The answer of tool_api/queryLimitCity: one city's restrictions, one item a day.
 */
public class CityLimitOtherInfo {
    /**
     * One entry per day, in the order the server sends them; null when the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The fields are kept as the server's strings; a zero-padded yyyy-MM-dd date sorts as text in
     * the same order as the days.
     */
    public static class DataBean {
        /** yyyy-MM-dd */
        private String date;
        private String week;
        /** The restricted last digits of the plate, e.g. "1和6", or "不限行". */
        private String tailCode;
        private String time;
        private String area;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getTailCode() {
            return tailCode;
        }

        public String getTime() {
            return time;
        }

        public String getArea() {
            return area;
        }
    }
}
