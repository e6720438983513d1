package com.qq.e.comm.pi;

/** Stand-in for Tencent GDT's AdData (ad SDK, not served): what an express ad view shows. */
public interface AdData {

    /** 2 is a video ad. */
    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
    }
}
