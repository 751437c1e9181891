package com.gallavan.webapi.GBMTypes;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The reply to a withdrawal, deposit setting or transfer. Same fields as GBMStrategyTransaction.
 */
@JsonObject
public class GBMStrategyTransactions extends GBMStrategyTransaction {
}
