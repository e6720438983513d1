/*
 * Carries an OcrResultEntity together with a ret string; ret has no setter and no constructor
 * argument, so it stays null unless filled from outside this class.
 */
package com.lanteto.spot.bean;

public class DataEntity {

    private OcrResultEntity ocrResult;
    private String ret;

    public OcrResultEntity getOcrResult() {
        return ocrResult;
    }

    public String getRet() {
        return ret;
    }

    public void setOcrResult(OcrResultEntity ocrResult) {
        this.ocrResult = ocrResult;
    }
}
