/*
 * A menu entry with a name, icon and id, built directly or from JSON. The icon comes from the
 * image key, missing keys become empty strings and isSelected starts false.
 */
package mx.com.belratix.coreview;

import org.json.JSONObject;

public class GBMMenuItem {

    public String name;
    public String icon;
    public String id;
    public boolean isSelected = false;


    public GBMMenuItem() {}

    public GBMMenuItem(String name, String icon, String id) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public static GBMMenuItem parse(JSONObject json) {
        GBMMenuItem menuItem = new GBMMenuItem();
        menuItem.name = json.optString("name", "");
        menuItem.icon = json.optString("image", "");
        menuItem.id = json.optString("id", "");
        return menuItem;
    }
}
