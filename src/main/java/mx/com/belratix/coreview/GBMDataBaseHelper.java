/*
 * Keeps section and form metadata in a local SQLite database through SQLiteOpenHelper, shared as
 * one process-wide instance. Sections store a hash, name and URL, and forms a hash, id, URL and
 * download flag. The writers upsert inside a transaction: they try an update keyed by name or id
 * and insert when the update changes a row count other than one. The download checks compare a
 * caller's hash with the stored one to decide whether content must be fetched again. The
 * no-argument shareInstance returns null until the Context overload has run once.
 */
package mx.com.belratix.coreview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavan.webapi.GBMLog;

import java.util.ArrayList;

public class GBMDataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "fondosDatabase";
    private static final String TABLE_SECTIONS = "sections";
    private static final String TABLE_FORMS = "forms";
    private static final int DATABASE_VERSION = 1;
    /**
     * Created lazily by shareInstance(Context), then reused.
     */
    private static GBMDataBaseHelper instance;

    private static final String KEY_SECTION_NAME = "section_name";
    private static final String KEY_SECTION_HASH = "section_hash";
    private static final String KEY_SECTION_URL = "url";

    private static final String KEY_FROMS_HASH = "hash";
    private static final String KEY_FROMS_ID = "id";
    private static final String KEY_FROMS_URL = "url";
    private static final String KEY_FROMS_IS_DOWNLOAD = "is_download";

    /**
     * The hash is the primary key, so inserting a second row with an existing hash throws inside
     * addSection and is logged there.
     */
    private static String CREATE_SECTIONS_TABLE = "CREATE TABLE " + TABLE_SECTIONS + "(" +
            KEY_SECTION_HASH + " TEXT PRIMARY KEY, " +
            KEY_SECTION_NAME + " TEXT , " +
            KEY_SECTION_URL + " TEXT" + ")";
    /**
     * Forms are keyed by hash but read and updated by id. SQLite stores the boolean flag as an
     * integer, 1 or 0, which the readers turn back into a Boolean by comparing it with zero.
     */
    private static String CREATE_FORMS_TABLE = "CREATE TABLE " + TABLE_FORMS + "(" +
            KEY_FROMS_HASH + " TEXT PRIMARY KEY, " +
            KEY_FROMS_ID + " TEXT , " +
            KEY_FROMS_URL + " TEXT ," +
            KEY_FROMS_IS_DOWNLOAD + " BOOLEAN)";

    public GBMDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static GBMDataBaseHelper shareInstance() {
        return instance;
    }

    public static GBMDataBaseHelper shareInstance(Context context) {
        if(instance == null) {
            // Keeping the application context stops the singleton from holding on to a short-lived
            // context such as an activity.
            instance = new GBMDataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Runs each time the database is opened, before onCreate or onUpgrade.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_SECTIONS_TABLE);
            sqLiteDatabase.execSQL(CREATE_FORMS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change drops both tables and recreates them empty, so stored hashes are lost
        // and every section then reads as needing download.
        if (i != i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SECTIONS);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FORMS);
            onCreate(sqLiteDatabase);
        }
    }

    public ArrayList<GBMSection> getSections() {
        ArrayList<GBMSection> sections = new ArrayList<GBMSection>();
        String SECTIONS_SELECT_QUERY =
                String.format("SELECT * FROM %s",
                        TABLE_SECTIONS
                );
        SQLiteDatabase reader = this.getReadableDatabase();
        Cursor cursor = reader.rawQuery(SECTIONS_SELECT_QUERY, null);
        try {
            // moveToFirst is false on an empty table, which gives an empty list.
            if (cursor.moveToFirst()) {
                do {
                    String hash = cursor.getString(cursor.getColumnIndex(KEY_SECTION_HASH));
                    String name = cursor.getString(cursor.getColumnIndex(KEY_SECTION_NAME));
                    String url = cursor.getString(cursor.getColumnIndex(KEY_SECTION_URL));
                    GBMSection section = new GBMSection();
                    section.hash = hash;
                    section.name = name;
                    section.url = url;
                    sections.add(section);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            // On a read error the rows gathered so far are still returned.
            GBMLog.logError("Error while trying to get sections from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return sections;
    }

    public void addSection(GBMSection section) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_SECTION_HASH, section.hash);
            values.put(KEY_SECTION_NAME, section.name);
            values.put(KEY_SECTION_URL, section.url);
            // The update matches by name, and exactly one changed row completes the upsert. Zero
            // rows, or more than one, falls through to an insert.
            int row = db.update(TABLE_SECTIONS, values, KEY_SECTION_NAME + "= ?", new String[]{section.name});
            if (row == 1) {
                db.setTransactionSuccessful();
            } else {
                // insertOrThrow throws if the hash already exists; the exception is logged, the
                // transaction is never marked successful and endTransaction rolls it back.
                db.insertOrThrow(TABLE_SECTIONS, null, values);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying section");
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise the update is rolled back
            // too.
            db.endTransaction();
        }
    }

    public boolean downloadSection(GBMSection section) {
        String SECTIONS_SELECT_QUERY =
                String.format("SELECT * FROM %s WHERE %s = ?",
                        TABLE_SECTIONS, KEY_SECTION_NAME
                );
        SQLiteDatabase reader = this.getReadableDatabase();
        Cursor cursor = reader.rawQuery(SECTIONS_SELECT_QUERY, new String[] { section.name });
        try {
            if (cursor.moveToFirst()) {
                String hash = cursor.getString(cursor.getColumnIndex(KEY_SECTION_HASH));
                // Returns false only when a row with this name exists and its stored hash equals
                // section.hash. Example: stored h1 and incoming h1 give false, while incoming h2
                // gives true.
                if (section.hash.equals(hash) ){
                    cursor.close();
                    return false;
                }
                cursor.close();
                return true;
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying to get sections from database");
        }
        cursor.close();
        // Reached when no row has this name or the read threw, so both count as needing download.
        return true;
    }

    public void addForm(GBMForm form) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_FROMS_HASH, form.hash);
            values.put(KEY_FROMS_ID, form.id);
            values.put(KEY_FROMS_URL, form.url);
            values.put(KEY_FROMS_IS_DOWNLOAD, form.download);
            // The same upsert as addSection, matched by form id instead of name.
            int row = db.update(TABLE_FORMS, values, KEY_FROMS_ID + " = ?", new String[]{form.id});
            if (row == 1) {
                db.setTransactionSuccessful();
            } else {
                db.insertOrThrow(TABLE_FORMS, null, values);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying add form");
        } finally {
            db.endTransaction();
        }
    }

    public GBMForm getFormById(String idForm) {
        String FORMS_SELECT_QUERY =
                String.format("SELECT * FROM %s WHERE %s = ?",
                        TABLE_FORMS, KEY_FROMS_ID
                );
        SQLiteDatabase reader = this.getReadableDatabase();
        Cursor cursor = reader.rawQuery(FORMS_SELECT_QUERY, new String[] { idForm });
        try {
            if (cursor.moveToFirst()) {
                String hash = cursor.getString(cursor.getColumnIndex(KEY_FROMS_HASH));
                String id = cursor.getString(cursor.getColumnIndex(KEY_FROMS_ID));
                String url = cursor.getString(cursor.getColumnIndex(KEY_FROMS_URL));
                // Any nonzero integer reads as true.
                Boolean is_download = cursor.getInt(cursor.getColumnIndex(KEY_FROMS_IS_DOWNLOAD)) != 0;
                GBMForm form = new GBMForm();
                form.hash = hash;
                form.id = id;
                form.url = url;
                form.download = is_download;
                // Only the first matching row is used, because the schema does not make id unique.
                cursor.close();
                return form;
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying to get sections from database");
        }
        cursor.close();
        // Null when no form has this id or the read failed.
        return null;
    }

    public GBMForm downloadForm(GBMForm form) {
        String FORMS_SELECT_QUERY =
                String.format("SELECT * FROM %s WHERE %s = ?",
                        TABLE_FORMS, KEY_FROMS_ID
                );
        SQLiteDatabase reader = this.getReadableDatabase();
        Cursor cursor = reader.rawQuery(FORMS_SELECT_QUERY, new String[] { form.id });
        try {
            if (cursor.moveToFirst()) {
                String hash = cursor.getString(cursor.getColumnIndex(KEY_FROMS_HASH));
                // A matching hash fills the caller's own form object with the stored id, URL and
                // flag and returns it. A different hash, a missing row or an error gives null.
                if (form.hash.equals(hash) ){
                    String id = cursor.getString(cursor.getColumnIndex(KEY_FROMS_ID));
                    String url = cursor.getString(cursor.getColumnIndex(KEY_FROMS_URL));
                    Boolean is_download = cursor.getInt(cursor.getColumnIndex(KEY_FROMS_IS_DOWNLOAD)) != 0;
                    form.hash = hash;
                    form.id = id;
                    form.url = url;
                    form.download = is_download;
                    cursor.close();
                    return form;
                }
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying to get sections from database");
        }
        cursor.close();
        return null;
    }

    public ArrayList<GBMForm> getForms() {
        ArrayList<GBMForm> forms = new ArrayList<GBMForm>();
        String FORMS_SELECT_QUERY =
                String.format("SELECT * FROM %s",
                        TABLE_FORMS
                );
        SQLiteDatabase reader = this.getReadableDatabase();
        Cursor cursor = reader.rawQuery(FORMS_SELECT_QUERY, null);
        try {
            // The same row walk as getSections, with the integer flag mapped to a Boolean.
            if (cursor.moveToFirst()) {
                do {
                    String hash = cursor.getString(cursor.getColumnIndex(KEY_FROMS_HASH));
                    String id = cursor.getString(cursor.getColumnIndex(KEY_FROMS_ID));
                    String url = cursor.getString(cursor.getColumnIndex(KEY_FROMS_URL));
                    Boolean is_download = cursor.getInt(cursor.getColumnIndex(KEY_FROMS_IS_DOWNLOAD)) != 0;
                    GBMForm form = new GBMForm();
                    form.hash = hash;
                    form.id = id;
                    form.url = url;
                    form.download = is_download;
                    forms.add(form);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            GBMLog.logError("Error while trying to get sections from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return forms;
    }

}
