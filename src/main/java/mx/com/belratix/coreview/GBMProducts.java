/*
 * Lists four product identifiers, nested in an otherwise empty class.
 */
package mx.com.belratix.coreview;

public class GBMProducts {
    public enum Product {
        PIGGO,
        HOMEBROKER,
        INVESTIFY,
        FONDOS
    }

}
