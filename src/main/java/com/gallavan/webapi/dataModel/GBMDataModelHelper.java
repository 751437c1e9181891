package com.gallavan.webapi.dataModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMUserAccount;
import com.gallavan.webapi.GBMUtils.GBMWebApiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Single-table SQLite cache of service responses. Rows are keyed by service name and sub id and
 * tagged with the contract id current when written.
 */
public class GBMDataModelHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "WebApiDatabBase";
    private static final String TABLE_WEB_API = "webapi";
    private static final String DEFAULT_ERROR_CODE = "0";
    private static boolean updateContract = false;
    private static final String MESSAGE_ERROR_DATA_BASE = "Error al obtener los datos locales";
    private static final String FORMAT_DATE_DATA_BASE = "yyyy-MM-dd HH:mm:ss";

    // Keys for the content values
    private static final String KEY_CONTRACT_ID = "contract_id";
    private static final String KEY_SERVECES_SUB_ID = "services_sub_id";
    private static final String KEY_SERVECES_DATA = "services_data";
    private static final String KEY_SERVICES_ID = "service_id";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_UPDATE_AT = "update_at";

    /**
     * Query requiered to create the table in the database
     */
    private static String CREATE_SERVICES_TABLE = "CREATE TABLE " + TABLE_WEB_API + "(" +
            KEY_CONTRACT_ID + " TEXT, "+
            KEY_SERVICES_ID + " TEXT, "+
            KEY_SERVECES_SUB_ID + " TEXT, "+
            KEY_SERVECES_DATA + " TEXT , "+
            KEY_CREATED_AT + " DATETIME , "+
            KEY_UPDATE_AT + " DATETIME" + ")";

    private static GBMDataModelHelper instance;

    /**
     * Returns the shared instance of the Data Model Helper
     */
    public static GBMDataModelHelper shareInstance() {
        // Returns null until shareInstance(Context) has run once.
        return instance;
    }

    /**
     * Creates a shared instance for the SQLHelper using the given context
     */
    public static GBMDataModelHelper shareInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the singleton from holding an Activity.
            instance = new GBMDataModelHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Called when the database needs to be upgraded
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all cached data is lost on upgrade.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEB_API);
            onCreate(db);
        }
    }

    /**
     * Called when the database is created
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SERVICES_TABLE);
    }

    /**
     * Constructor for the DataBase Helper
     */
    public GBMDataModelHelper(Context context) {
        // Raising DATABASE_VERSION triggers onUpgrade, which wipes the cache.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Add services with the following parameters
     *
     * @param serviceName the name of the service
     * @param servicesSubId the sub service id
     * @param servicesSubData the data of the service
     */


    public void addService(String serviceName, String servicesSubId, String servicesSubData) {
        // Explode the name of the service
        String splitters [] = serviceName.split("/");
        String serviceParsedName = serviceName;

        if(splitters != null && splitters.length > 0){
            // Only the last path segment is stored, e.g. "a/b/Positions" becomes "Positions". A
            // name made only of slashes splits to an empty array, and nothing is stored.
            serviceParsedName = splitters[splitters.length - 1];
        } else {
            return;
        }

        // Query for the service
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // If there is no current contract, the exception is caught below and nothing is
            // written.
            values.put(KEY_CONTRACT_ID, GBMUserAccount.sharedInstance().currentContract.contractId);
            values.put(KEY_SERVICES_ID, serviceParsedName);
            values.put(KEY_SERVECES_SUB_ID, servicesSubId);
            values.put(KEY_SERVECES_DATA, servicesSubData);
            values.put(KEY_UPDATE_AT, getDateTime());


            // Matches on service and sub id only, not contract. A matched row is overwritten with
            // the current contract id.
            int rows = db.update(TABLE_WEB_API, values, KEY_SERVICES_ID + "= ? AND "+
                    KEY_SERVECES_SUB_ID + "= ? ", new String[]{serviceParsedName, servicesSubId});

            // Only exactly one updated row counts as found. Zero, or several duplicates, falls
            // through to an insert. created_at is set only on insert.
            if (rows == 1) {
                db.setTransactionSuccessful();
            } else {
                values.put(KEY_CREATED_AT, getDateTime());
                db.insertOrThrow(TABLE_WEB_API, null, values);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // The exception is swallowed. endTransaction without setTransactionSuccessful rolls
            // back any update.
            GBMLog.logError("Error while trying services");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Gets the data of the service asociated with a SubID today
     *
     * @param serviceName the name of the service
     * @param subServiceID the ID of the sub service that needs to be retrieved
     * @param response an object implementing the GBMDataModelHelperResponse interface to return the results
     */
    public void getDataServiceWithSubIDToday(String serviceName, String subServiceID, GBMDataModelHelperResponse response){

        // Matches rows updated since local midnight. This works because update_at is written as
        // local yyyy-MM-dd HH:mm:ss text, which compares correctly against SQLite's local date
        // output.
        String splitters [] = serviceName.split("/");
        String serviceParsedName;

        // Test if an error occurred
        if(GBMWebApiUtils.isEmptyArray(splitters)) {
            // Only a name made only of slashes reaches this branch.
            response.notFound(errorDataBase());
            return;
        } else {
            serviceParsedName = splitters[splitters.length - 1];
        }

        // Creates the filter to get the data of the services
        String dataOfService =
                String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s >= date('now'," +
                                "'localtime','start of day')",
                TABLE_WEB_API, KEY_SERVICES_ID, KEY_SERVECES_SUB_ID, KEY_UPDATE_AT);

        // Call the get data service with the created filter
        getDataServices(dataOfService, new String[]{serviceParsedName, subServiceID}, response);

    }

    /**
     * Gets the data of the service asociated with a SubID
     *
     * @param serviceName the name of the service
     * @param subServiceID the ID of the sub service that needs to be retrieved
     * @param response an object implementing the GBMDataModelHelperResponse interface to return the results
     */
    public void getDataServiceWithSubID(String serviceName, String subServiceID, GBMDataModelHelperResponse response){

        // Same lookup without the date filter, so cached data of any age is returned.
        String splitters [] = serviceName.split("/");
        String serviceParsedName;

        // Test if an error occurred
        if(GBMWebApiUtils.isEmptyArray(splitters)) {
            response.notFound(errorDataBase());
            return;
        } else {
            serviceParsedName = splitters[splitters.length - 1];
        }

        // Creates the filter to get the data of the services
        String dataOfService =
                String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?",
                        TABLE_WEB_API, KEY_SERVICES_ID, KEY_SERVECES_SUB_ID);

        // Call the get data service with the created filter
        getDataServices(dataOfService, new String[]{serviceParsedName, subServiceID}, response);

    }


    /**
     * Get the data service from the database
     *
     * @param query an String with the query used to get the data of the services
     * @param args the optional arguments like serviceID and subserviceID
     * @param response the response closure with the data retrieved from the database
     */
    public void getDataServices(String query, String[] args, GBMDataModelHelperResponse response) {

        // Creation of the query to retrive the data
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, args);

        // Test if any response was obtained from the database so we can return it in a closure
        // otherwise a not found callback will be returned
        try {
            // With several matching rows, the data of the last one read is returned. No rows, or a
            // failure while reading, ends in notFound.
            if (cursor.moveToFirst()) {
                String response_data;
                do {
                    int index = cursor.getColumnIndex(KEY_SERVECES_DATA);
                    response_data = cursor.getString(index);
                } while (cursor.moveToNext());
                // If success throws, the catch logs it and notFound is called as well.
                response.success(response_data);
                return;
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying to get services data from database " + e.getMessage());
        } finally {
            cursor.close();
        }
        response.notFound(errorDataBase());
    }

    /**
     * Test if the database has the same contractId of the data base, if this is not the same the services data need to be
     * deleted
     */
    public void validateContract() {
        // Test if the user changed of contractID
        if(isSameCurrentContractDB()){
            GBMLog.logInfo("not updateContract");
        }
        else{
            // Remove all the data in the database
            GBMLog.logInfo("updateContract");
            // Also reached when the table is empty, where the delete removes nothing.
            removeAllServices();
        }
    }

    /**
     * Test if the any of the contracts in the database is the same as the current one and prevent services from being
     * with the data from other contract
     */
    public boolean isSameCurrentContractDB(){
        String data =
                String.format("SELECT * FROM %s WHERE %s = ? LIMIT 1", TABLE_WEB_API, KEY_CONTRACT_ID);
        SQLiteDatabase db = this.getReadableDatabase();
        // Any single row with the current contract id counts as a match, even if rows from other
        // contracts remain.
        Cursor cursor = db.rawQuery(data, new String[]{GBMUserAccount.sharedInstance().currentContract.contractId});
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying to get sections from database");
        } finally {
            cursor.close();
        }

        return false;
    }

    /**
     * remove all services from the database
     */
    public void removeAllServices(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row for all contracts. The table itself is kept.
        db.delete(TABLE_WEB_API, null, null);
    }

    /**
     * Gets the date time from the current time using the format GBMDataModelHelper#FORMAT_DATE_DATA_BASE
     *
     * @return an String with the date time of the database
     */
    private String getDateTime() {
        // Fields run from largest to smallest, so the text sorts chronologically; the today query
        // relies on this.
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE_DATA_BASE,
                Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Returns an GBMError used when an error has occurred in the database
     *
     * @return an GBMError object with the data default of a error
     */
    private GBMError errorDataBase(){
        GBMError gbmError = new GBMError();
        gbmError.ErrorMessage = MESSAGE_ERROR_DATA_BASE;
        gbmError.ErrorCode = DEFAULT_ERROR_CODE;
        gbmError.EventId = "0";
        return gbmError;
    }

    /**
     * GBMDataModelHelperResponse is an interface that return the data extracted from the
     * datamode
     */
    public interface GBMDataModelHelperResponse {
        void success(String response);
        void notFound(GBMError error);
    }
}
