/*
 * Holds one form's identity and fields and loads the fields from a local JSON file or from the
 * network. getFormFields reads the local file when local configuration is on or the download flag
 * is false. Otherwise it fetches url, saves the response under the form id, clears the flag,
 * stores the form in the database and the shared forms list, and passes the parsed fields to the
 * callback. The static lookups need the database helper and the settings singleton to be set up
 * already.
 */
package mx.com.belratix.coreview;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMRequest;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBMForm {

    public String id;
    public String url;
    public String hash;
    public Boolean download = false;
    public ArrayList<GBMField> fields;

    public static GBMForm getFormById(String idForm) {
            // Needs GBMDataBaseHelper.shareInstance(Context) to have run first; before that the
            // shared instance is null.
            return GBMDataBaseHelper.shareInstance().getFormById(idForm);
    }

    public static GBMForm parse(JSONObject object) {
        GBMForm form = new GBMForm();
        form.id = object.optString("id", "");
        form.url = object.optString("url", "");
        form.hash = object.optString("hash", "");
        return form;
    }
    
    public void getFormFields(final GBMViewResponse.reponse callback) {
        final GBMForm form = this;
        final GBMDataBaseHelper dataBaseHelper = GBMDataBaseHelper.shareInstance( GBMViewSettings.shareInstance().context);
        if (GBMViewSettings.shareInstance().localConfig || !download) {
            String json = GBMConfiguration.readFromJsonFile(id, GBMViewSettings.shareInstance().context);
            // An empty string means the read failed, and then neither callback method runs.
            if (json.length() > 0) {
                callback.success(parseForm(json));
            }
        } else {
            GBMRequest.sharedInstance().GET(url, false, new GBMRequest.response() {
                @Override
                public void success(String data,final InputStream inputStream) {
                    GBMConfiguration.writeToJsonFile(data, form.id, GBMViewSettings.shareInstance().context);
                    // Cleared before saving so the next call reads the saved file instead of
                    // fetching again.
                    form.download = false;
                    dataBaseHelper.addForm(form);
                    updateFormStatus(form);
                    callback.success(parseForm(data));
                }

                @Override
                public void fail(String data,final InputStream inputStream, GBMError error) {
                    callback.fail(error);
                }
            });
        }
    }

    public static void updateFormStatus(GBMForm form) {
        // Checked for null because this may run before the helper has been created.
        GBMDataBaseHelper dataBaseHelper = GBMDataBaseHelper.shareInstance();
        if (dataBaseHelper != null) {
            dataBaseHelper.addForm(form);
        }
        for (GBMForm f : GBMViewSettings.shareInstance().formsArray) {
            if (f.id.equals(form.id)) {
                // Returning right after the removal stops the for-each loop from stepping over the
                // changed list, which would throw ConcurrentModificationException.
                GBMViewSettings.shareInstance().formsArray.remove(f);
                GBMViewSettings.shareInstance().formsArray.add(form);
                return;
            }
        }
    }

    public static ArrayList<GBMField> parseForm(String json) {
        ArrayList<GBMField> fields = new ArrayList<GBMField>();
        try {
            // Fields come from the first element of the parsed data, which must be an object with
            // a fields array.
            JSONArray array = ((JSONObject) GBMViewSettings.parseData(json).opt(0)).optJSONArray("fields");
            JSONObject object;
            for (int i = 0; i < array.length(); i ++) {
                object = (JSONObject) array.get(i);
                GBMField field = GBMField.parseFile(object);
                fields.add(field);
            }
        } catch (JSONException e) {
            GBMLog.logError("Error parse form");
        }
        return fields;
    }
}
