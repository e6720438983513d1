/*
 * Pairs a float value with a suffix string, both as public fields.
 */
package com.lanteto.spot.bean;

/**
 * 存储空间尺寸实体
 */
public class StorageSize {
    public String suffix;

    public float value;
}
