/*
 * Holds one FAQ child entry: a numeric id and its description text.
 */
package mx.com.jalridor.objects;

public class GBMFaqChild {

    public int idChild = 0;
    public String description = "";

    public GBMFaqChild(int idChild, String description) {
        this.description = description;
        this.idChild = idChild;
    }
}
