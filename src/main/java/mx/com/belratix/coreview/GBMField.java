/*
 * Describes one form field built from JSON: text attributes, a set of validation rules and an
 * optional list of selectable entries. parseFile reads the attributes, passes the rules object to
 * parseRules and the dataset array to parseDataSet. Absent keys become an empty string, false or
 * zero instead of raising an error.
 */
package mx.com.belratix.coreview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBMField {

    public String id;
    public String type;
    public String label;
    public String value;
    public String icon;
    /**
     * Stays null when the JSON has no dataset array, so readers must check it.
     */
    public ArrayList<GBMDataSet> dataSet;
    public GBMRules rules;

    public static class GBMRules {
        public Boolean isOrigin;
        public Boolean isStrategy;
        public Boolean required;
        /**
         * Read from min_length and max_length; zero when the key is absent.
         */
        public int min;
        public int max;
        public String input;
        public String digits;
    }

    public static class GBMDataSet {
        public String id;
        public String value;
        public String typeValue;
    }

    public static GBMField parseFile(JSONObject object) {
        GBMField field = new GBMField();
        field.id = object.optString("id", "");
        field.type = object.optString("type", "");
        field.label = object.optString("label", "");
        field.value = object.optString("value", "");
        field.icon = object.optString("icon", "");
        // A field without rules gets the defaults that parseRules gives missing keys.
        JSONObject rules = object.optJSONObject("rules");
        field.rules = parseRules(rules != null ? rules : new JSONObject());
        JSONArray dataSetArray = object.optJSONArray("dataset");
        if (dataSetArray != null) {
            field.dataSet = parseDataSet(dataSetArray);
        }
        return field;
    }

    public static GBMField.GBMRules parseRules(JSONObject object) {
        GBMField.GBMRules rules = new GBMField.GBMRules();
        // optBoolean also accepts the strings true and false in any case.
        rules.isOrigin = object.optBoolean("is_origin", false);
        rules.isStrategy = object.optBoolean("is_strategy", false);
        rules.required = object.optBoolean("required", false);
        rules.min = object.optInt("min_length", 0);
        rules.max = object.optInt("max_length", 0);
        rules.input = object.optString("input", "");
        rules.digits = object.optString("digits", "");
        return rules;
    }

    public static ArrayList<GBMField.GBMDataSet> parseDataSet(JSONArray array) {
        ArrayList<GBMField.GBMDataSet> dataSets = new ArrayList<GBMField.GBMDataSet>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                GBMField.GBMDataSet dataSet = new GBMField.GBMDataSet();
                dataSet.id = object.optString("id", "");
                dataSet.value = object.optString("value", "");
                dataSet.typeValue = object.optString("type_value", "");
                dataSets.add(dataSet);
            }
        } catch (JSONException e) {
            // On a JSONException the entries parsed so far are returned.
            e.printStackTrace();
        }
        return dataSets;
    }

}
