package com.gallavan.webapi;

/**
 * Session of the logged-in user. Login fills it; every request sends currentUserNumber and
 * currentHash as its identity headers.
 */
public class GBMSession {

    private static GBMSession instance;

    /**
     * Full name of the user.
     */
    public String name = "";
    public String key;
    public String currentUserNumber = "";
    public String currentHash = "";

    public static GBMSession sharedInstance() {
        if (instance == null) {
            instance = new GBMSession();
        }
        return instance;
    }

    /**
     * First word of the name, e.g. "Ana" for "Ana María López". An empty name gives "".
     */
    public String getFirstName() {
        if (name == null) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        return words[0];
    }
}
