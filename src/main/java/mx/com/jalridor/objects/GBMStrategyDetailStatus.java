/*
 * Holds layout heights shared across screens as static fields, and initConfig resets them for the
 * current device.
 */
package mx.com.jalridor.objects;

import android.content.Context;

import mx.com.jalridor.uiutils.GBMUIUtils;

public class GBMStrategyDetailStatus {

    static private GBMStrategyDetailStatus instance;

    static public int heightDistribution;
    static public int heightTransaction;
    static public int INITIAL_HEIGHT_CASH = 250;
    static public int SPACE_HEIGHT = 400;
    /**
     * Takes the value 250 at class load. It does not follow later changes to INITIAL_HEIGHT_CASH
     * until initConfig assigns it again.
     */
    static public int heightDistributionPager = INITIAL_HEIGHT_CASH;

    public static GBMStrategyDetailStatus shareInstance(){
        if(instance == null){
            instance  = new GBMStrategyDetailStatus();
        }
        return instance;
    }

    /**
     * Sets the base cash height to a quarter of the device height, so 1920 px gives 480. It then
     * resets the other two heights to 0 and sets the pager height to that base. The fields are
     * static, so this works even before shareInstance has created the instance.
     */
    public static void initConfig(Context context){
        INITIAL_HEIGHT_CASH = GBMUIUtils.getDeviceHeight(context) /4;
        instance.heightDistribution = 0;
        instance.heightTransaction = 0;
        instance.heightDistributionPager = INITIAL_HEIGHT_CASH;
    }
}
