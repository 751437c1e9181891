/*
 * Groups a list of instruments under a name and a fund type, forming one parent row of an
 * expandable list. The list is kept by reference, not copied.
 */
package mx.com.jalridor.objects;

import com.gallavan.webapi.GBMEnums.GBMFundType;

import java.util.ArrayList;

/**
 * Parent Class Instrument in list expandable
 */

public class GBMInstrumentParent {
    public String mName;
    public GBMFundType mType;
    public ArrayList mInstruments;


    public GBMInstrumentParent(String name, GBMFundType fundType, ArrayList instruments){
        mName = name;
        mType = fundType;
        mInstruments= instruments;
    }

}
