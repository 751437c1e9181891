package com.gallavan.webapi.GBMTypes;

/**
 * Point of an instrument's performance series.
 */
public class GBMPerformancePoint {
}
