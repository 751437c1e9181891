/*
 * A section's name, hash and URL, parsed from JSON with empty-string defaults. parse leaves the
 * download flag at false.
 */
package mx.com.belratix.coreview;

import org.json.JSONObject;

public class GBMSection {

    public String name = "";
    public String hash = "";
    public String url = "";
    public Boolean download = false;

    public static GBMSection parse(JSONObject jsonObject) {
        GBMSection section = new GBMSection();
        section.name = jsonObject.optString("section_name", "");
        section.hash = jsonObject.optString("section_hash", "");
        section.url = jsonObject.optString("url", "");
        return section;
    }
}
