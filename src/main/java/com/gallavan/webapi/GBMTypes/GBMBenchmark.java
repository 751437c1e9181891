package com.gallavan.webapi.GBMTypes;

/**
 * Benchmark of an instrument.
 */
public class GBMBenchmark {
}
