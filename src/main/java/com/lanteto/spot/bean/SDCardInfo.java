package com.lanteto.spot.bean;

/**
 * SD卡占用空间的Bean
 */
public class SDCardInfo {
    /**
     * 总容量
     */
    public long total;

    /**
     * 剩余空间
     */
    public long free;

}
