/*
 * Gson model of an OCR answer: the JSON array words_result maps to a list, and each entry carries
 * one recognised line in words.
 */
package com.lanteto.spot.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An OCR result: the recognised lines.
 */
public class OcrResultEntity {
    /**
     * SerializedName links the snake_case JSON key to this camelCase field.
     */
    @SerializedName("words_result")
    private List<WordsResultEntity> wordsResult;

    public List<WordsResultEntity> getWordsResult() {
        return wordsResult;
    }

    public static class WordsResultEntity {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
