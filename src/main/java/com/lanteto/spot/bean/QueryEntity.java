package com.lanteto.spot.bean;

/**
 * One label/value row of a look-up result, e.g. "城市:" / "北京".
 */
public class QueryEntity {
    private String label;
    private String value;

    /**
     * Both values are stored as given; null is not checked here.
     */
    public QueryEntity(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
