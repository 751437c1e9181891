/*
 * Loads the app's view configuration, either from bundled assets or from a server, records each
 * listed section in the database, then fetches each section's own JSON and fills shared static
 * lists of menu items and forms. The expected document holds a metadata object with a version
 * object and a data array. All state is static: getConfiguration must run first, because it sets
 * context and localConfig, which loadConfig, parseForms and the asset helpers read. Section
 * requests answer through callbacks; a counter and a failure flag, both reset in getSections,
 * decide when the caller's callback runs. JSON errors are logged, and parsing carries on with
 * whatever was read.
 */
package mx.com.belratix.coreview;

import android.content.Context;
import android.content.res.AssetManager;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBMViewSettings {
    
    private static GBMViewSettings instance;
    public static final String FILE_EXTENSION = ".json";
    public static final String KEY_META_DATA = "metadata";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CUR_VERSION = "cur_version";
    public static final String KEY_MIN_VERSION = "min_version";
    public static final String KEY_DATA = "data";
    public static final String CONFIG_JSON = "config.json";

    /**
     * Keys that parseSection matches against a section's name.
     */
    public static final String KEY_INDEX_FORM = "index_form", KEY_SIDE_MENU = "side_menu", KEY_TAB_MENU = "tab_menu", KEY_FAQS = "faqs";
    /**
     * Base names of bundled asset files; FILE_EXTENSION is appended when they are read.
     */
    public static final String INDEX_FORM_JSON = "index_form", SIDE_MENU_JSON = "side_menu", TAB_MENU_JSON = "tab_menu", TRANSACTION_JSON = "transactionHistory";
    /**
     * saveLocalFiles copies each of these, so "side_menu" is read from "side_menu.json" and stored
     * under "side_menu".
     */
    public static final String[] LOCAL_SECTIONS = {INDEX_FORM_JSON, SIDE_MENU_JSON, TAB_MENU_JSON, TRANSACTION_JSON};
    public static boolean localConfig;

    /**
     * Its size is the number of answers getSections waits for; the remote failure path replaces it
     * with the list from the database.
     */
    public static ArrayList<GBMSection> seccitionsArray = new ArrayList<>();
    public static ArrayList<GBMMenuItem> sideMenuArray = new ArrayList<>();
    public static ArrayList<GBMMenuItem> tabMenuArray = new ArrayList<>();
    public static ArrayList<GBMForm> formsArray = new ArrayList<>(); // TODO: Mejorar para contener los forms en secciones
    public static double curVersion, minVersion;
    public static Context context;
    /**
     * Both are reset at the start of each getSections run.
     */
    private static int answeredSections;
    private static boolean sectionFailed;

    /**
     * Creates the instance on first call and returns that same one afterward; all data lives in
     * static fields, so the instance carries none.
     */
    public static GBMViewSettings shareInstance(){
        if(instance == null) instance = new GBMViewSettings();
        return instance;
    }

    /**
     * Counts one more section as answered, so completion is tied to whichever response arrives
     * last, not to the last section in list order.
     */
    private static boolean isLastSection(GBMSection section){
        // With three sections, the first two answers raise the count to 1 and 2, and only the
        // third, whichever section it is, reaches 3 == size.
        return ++answeredSections == seccitionsArray.size();
    }

    /**
     * Once every section has answered: fail when a download failed, else success.
     */
    private static void sectionsAnswered(GBMViewResponse.reponse mci){
        if(sectionFailed) mci.fail(null);
        else mci.success(true);
    }

    /**
     * Sets the shared context and mode, then loads config.json from assets or the server's config;
     * if the server request fails, the sections saved in the database are used instead.
     */
    public static void getConfiguration(final boolean localConfig, final Context context, final GBMViewResponse.reponse mci){
        // TODO: solo actualizar la base de datos cuando la version es mayor
        GBMViewSettings.context = context;
        GBMViewSettings.localConfig = localConfig;
        // Taken here so the failure callback below can read the stored sections.
        final GBMDataBaseHelper databaseHelper = GBMDataBaseHelper.shareInstance(context);
        if (localConfig){
            // Copies bundled section files into stored JSON files, which the non-download branch
            // of getSections reads back by section name.
            saveLocalFiles();
            loadConfig(loadJSONFromAsset(CONFIG_JSON), mci);
        }
        else{
            GBMRequest.sharedInstance().GET(GBMServerConfig.ConfigAppView.toString(), false, new GBMRequest.response() {
                @Override
                public void success(String response, InputStream in) {
                    loadConfig(response, mci);
                }
                @Override
                public void fail(String error, InputStream in, GBMError err) {
                    // Fall back to the sections stored in the database
                    seccitionsArray = databaseHelper.getSections();
                    // An empty list from the database leads getSections to call fail.
                    getSections(mci);
                }
            });
        }
    }

    public static void loadConfig(String jsonString, GBMViewResponse.reponse mci){
        try {
            GBMDataBaseHelper databaseHelper = GBMDataBaseHelper.shareInstance(context);
            JSONObject metaData = new JSONObject(jsonString).getJSONObject(KEY_META_DATA);
            JSONObject version = metaData.getJSONObject(KEY_VERSION);
            // Parses the same string again to get metadata.data; this yields an empty array if
            // that part is missing.
            JSONArray data = GBMViewSettings.parseData(jsonString);

            // optDouble gives NaN when the key is absent or not a number.
            curVersion = version.optDouble(KEY_CUR_VERSION);
            minVersion = version.optDouble(KEY_MIN_VERSION);
            // Cleared so a repeated load does not append duplicates.
            seccitionsArray.clear();
            for(int i = 0; i < data.length(); i++){
                GBMSection section = GBMSection.parse((JSONObject) data.get(i));

                // Because of the short-circuit, the database is asked about a section only in
                // remote mode; in local mode the flag keeps whatever GBMSection.parse set.
                if(!localConfig && databaseHelper.downloadSection(section)){
                    section.download = true;
                }
                databaseHelper.addSection(section);

                seccitionsArray.add(section);
            }
            getSections(mci);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing metadata or version object lands here, so no sections are fetched.
            mci.fail(null);
        }
    }

    public static void getSections(final GBMViewResponse.reponse mci){
        if(seccitionsArray.size() == 0){
            mci.fail(null);
        }
        // Reset before any answer is counted so a repeated call starts from zero.
        answeredSections = 0;
        sectionFailed = false;
        for (int i = 0; i < seccitionsArray.size(); i++){
            final GBMSection section = seccitionsArray.get(i);
            if(section.download){
                GBMRequest.sharedInstance().GET(section.url, false, new GBMRequest.response() {
                    @Override
                    public void success(String response, InputStream in) {
                        // Stored under the section name first, so a later run that does not
                        // download can read it back.
                        GBMConfiguration.writeToJsonFile(response, section.name, context);
                        parseSection(section, response);
                        if(isLastSection(section)) sectionsAnswered(mci);
                    }

                    @Override
                    public void fail(String error, InputStream in, GBMError err) {
                        // This section is left unparsed, and the caller is told once all have
                        // answered.
                        sectionFailed = true;
                        if(isLastSection(section)) sectionsAnswered(mci);

                    }
                });
            }
            else{
                String jsonString = GBMConfiguration.readFromJsonFile(section.name, context);
                // Empty content means nothing stored; the section is skipped but still counted
                // below, so completion is still reached.
                if(jsonString.length() > 0) parseSection(section, jsonString);
                if(isLastSection(section)) sectionsAnswered(mci);
            }
        }
    }

    public static void parseSection(GBMSection section, String jsonContent){
        // Sections named faqs or with unknown names are counted but parse nothing.
        switch (section.name){
            case KEY_INDEX_FORM:
                parseForms(section, jsonContent);
                break;
            case KEY_TAB_MENU:
                parseMenu(jsonContent, GBMViewSettings.tabMenuArray);
                break;
            case KEY_SIDE_MENU:
                parseMenu(jsonContent, GBMViewSettings.sideMenuArray);
                break;
            case KEY_FAQS:
                break;
            default:
                break;
        }
    }

    public static void parseMenu(String jsonContent, ArrayList<GBMMenuItem> menu){
        try {
            JSONArray data = GBMViewSettings.parseData(jsonContent);
            // An invalid document gives an empty array from parseData, so the menu is left empty
            // rather than stale.
            menu.clear();
            for(int i = 0; i < data.length(); i++){
                GBMMenuItem item = GBMMenuItem.parse((JSONObject) data.get(i));
                menu.add(item);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void parseForms(GBMSection section, String jsonContent){
        try {
            GBMDataBaseHelper databaseHelper = GBMDataBaseHelper.shareInstance(context);
            // Content from a download or from local assets is parsed form by form; otherwise the
            // whole list is taken from the database.
            if(localConfig || section.download){
                JSONArray data = GBMViewSettings.parseData(jsonContent);
                for(int i = 0; i < data.length(); i++){

                    GBMForm form = GBMForm.parse((JSONObject) data.get(i));
                    // A non-null result replaces the parsed form; on null the parsed form is
                    // marked as downloaded and stored.
                    GBMForm dowForm = databaseHelper.downloadForm(form);
                    if(dowForm == null){
                        form.download = true;
                        databaseHelper.addForm(form);
                    }else form = dowForm;
                    formsArray.add(form);
                }
            }else formsArray = databaseHelper.getForms();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns metadata.data, or an empty array on any JSON error, so callers loop zero times
     * instead of failing.
     */
    public static JSONArray parseData(String jsonString){
        try {
            JSONObject metaData = new JSONObject(jsonString).getJSONObject(KEY_META_DATA);
            return metaData.getJSONArray(KEY_DATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Reads the asset in a single read into a buffer sized by available() and decodes it as UTF-8;
     * needs the context set by getConfiguration.
     */
    public static String loadJSONFromAsset(String file) {
        String json = null;
        try {
            AssetManager am = context.getAssets();
            InputStream is;
            is = am.open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            // On an IO error callers get an empty string, which loadConfig cannot parse, so it
            // calls fail.
            return "";
        }
        return json;
    }

    public static void saveLocalFiles() {
        for (String jsonName: LOCAL_SECTIONS) {
            // Each name is read with ".json" appended but written without it, matching the names
            // readFromJsonFile is given.
            GBMConfiguration.writeToJsonFile(loadJSONFromAsset(jsonName + FILE_EXTENSION), jsonName, context);
        }
    }
}
