package mx.com.jalridor.objects;

import com.gallavan.webapi.GBMTypes.GBMPosition;

/**
 * Strategy Class for strategy list
 */

public class GBMStrategyRow {
    /**
     * The position shown by this row; it stays null until the caller assigns it.
     */
    public GBMPosition position;
    
    public GBMStrategyRow() {
    }
}
