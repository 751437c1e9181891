package com.gallavan.webapi;

/**
 * Fixed header values. toString() gives the value itself, as GBMServerConfig does for paths.
 */
public enum GBM_CONFIGURATION {
    Application_Json {
        @Override
        public String toString() {
            return "application/json";
        }
    },
}
