package com.lanteto.spot.bean;

/**
 * The content of assets/app_cfg.dat: the channel and the base URL of the app's server.
 */
public class AppCfg {
    /**
     * Nothing in this class assigns these fields, so they stay null unless filled from outside.
     */
    private String channel;
    private String baseUrl;

    public String getChannel() {
        return channel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
