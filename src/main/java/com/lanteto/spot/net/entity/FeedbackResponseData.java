/*
 * An empty type with no fields or methods, so its instances carry no data.
 */
package com.lanteto.spot.net.entity;

public class FeedbackResponseData {
}
