/*
 * Describes one operation by name and description, tagged with a category used for sorting.
 */
package mx.com.jalridor.objects;

/**
 *  GBMOperation for sort by category
 */

public class GBMOperation {

    public String name = "";
    public String description = "";
    public TYPE typeOperation;

    public GBMOperation(String nameOperation, String descriptionOperation,TYPE type){

        name = nameOperation;
        description = descriptionOperation;
        typeOperation = type;

    }


    public enum TYPE { DEPOSITS,TRANSFERS, WITHDRAWALS }


}
