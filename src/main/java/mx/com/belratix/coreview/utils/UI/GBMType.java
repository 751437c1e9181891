/*
 * Loads custom typefaces from the app's assets, with one static getter per font file. Each getter
 * calls Typeface.createFromAsset with the Context's AssetManager on every call and caches nothing,
 * so repeated calls load the file again. Every getter also stores its result in the shared mType
 * field before returning it, so that field holds only the most recently loaded typeface. Most
 * paths are under the "fonts/" asset folder; the Roboto path is not.
 */
package mx.com.belratix.coreview.utils.UI;

import android.content.Context;
import android.graphics.Typeface;

public class GBMType {

    /**
     * Paths are relative to the assets folder and must match the packaged file names exactly,
     * including the ".ttf" or ".otf" extension.
     */
    private final static String FEDRA_SANS_NORMAL_FONT = "fonts/Fedra-Sans-Std-Normal.ttf";
    private final static String FEDRA_SANS_MEDIUM_FONT = "fonts/Fedra-Sans-Std-Medium.ttf";
    private final static String FEDRA_SANS_BOOK_FONT = "fonts/Fedra-Sans-Std-Book.ttf";
    private final static String FEDRA_SANS_MEDIUM_ITALIC_FONT = "fonts/Fedra-Sans-Std-Medium-Italic.ttf";

    private final static String LUCIDA_SANS_BOLD_FONT = "fonts/Lucida-Sans-Std-Bold.ttf";
    private final static String LUCIDA_SANS_ROMAN_FONT = "fonts/Lucida-Sans-Std-Roman.ttf";
    private final static String LUCIDA_ITTALIC_FONT = "fonts/Lucida-Italic.ttf";

    private final static String AKZIDENZ_GROTESK_LIGTH_FONT = "fonts/AkzidenzGrotesk-Light.otf";
    private final static String AKZIDENZ_GROTESK_REGULAR_FONT = "fonts/AkzidenzGrotesk-Regular.otf";
    private final static String AKZIDENZ_GROTESK_MEDIUM_FONT = "fonts/AkzidenzGrotesk-Medium.otf";
    private final static String AKZIDENZ_GROTESK_BOLD_FONT = "fonts/AkzidenzGrotesk-Bold.otf";

    /**
     * Has no "fonts/" prefix, unlike the other paths, so it is looked up at the root of assets.
     */
    private final static String ROBOTO_LIGHT = "RobotoCondensed-Light.ttf";

    /**
     * Every getter overwrites this field and then returns it; nothing in this class reads it
     * otherwise.
     */
    private static Typeface mType;

    /**
     * Context is used only to reach its AssetManager; every getter below follows these same two
     * steps with its own path.
     */
    public static Typeface getLucidaItalic(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                LUCIDA_ITTALIC_FONT);
        return mType;
    }

    public static Typeface getLucidaSansBold(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                LUCIDA_SANS_BOLD_FONT);
        return mType;
    }

    public static Typeface getLucidaSansRoman(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                LUCIDA_SANS_ROMAN_FONT);
        return mType;
    }

    public static Typeface getFedraSansBook(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                FEDRA_SANS_BOOK_FONT);
        return mType;
    }

    public static Typeface getFedraSansMedium(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                FEDRA_SANS_MEDIUM_FONT);
        return mType;
    }

    public static Typeface getFedraSansMediumItalic(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                FEDRA_SANS_MEDIUM_ITALIC_FONT);
        return mType;
    }

    public static Typeface getFedraSansNormal(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                FEDRA_SANS_NORMAL_FONT);
        return mType;
    }

    public static Typeface getAkzidenzGroteskLigth(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                AKZIDENZ_GROTESK_LIGTH_FONT);
        return mType;
    }

    public static Typeface getAkzidenzGroteskRegular(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                AKZIDENZ_GROTESK_REGULAR_FONT);
        return mType;
    }

    public static Typeface getAkzidenzGroteskMedium(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                AKZIDENZ_GROTESK_MEDIUM_FONT);
        return mType;
    }

    public static Typeface getAkzidenzGroteskBold(Context context) {
        mType = Typeface.createFromAsset(context.getAssets(),
                AKZIDENZ_GROTESK_BOLD_FONT);
        return mType;
    }

    public static Typeface getRobotoLight(Context context) {
        // Reads from the assets root, because ROBOTO_LIGHT carries no folder.
        mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_LIGHT);
        return mType;
    }

}
