/*
 * Pairs a point name with an integer rssi reading, one sample for a chart; both fields can be set
 * through the constructor or the setters.
 */
package com.lanteto.spot.bean;

public class ChartBean {
    private String pointName;
    private int rssi;

    public ChartBean() {
    }

    public ChartBean(String pointName, int rssi) {
        this.pointName = pointName;
        this.rssi = rssi;
    }

    public String getPointName() {
        return pointName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
