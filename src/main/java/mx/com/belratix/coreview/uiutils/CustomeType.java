package mx.com.belratix.coreview.uiutils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Static getters that load Typefaces from font files in the app's assets folder, looked up by file
 * name.
 */
public class CustomeType {

	/**
	 * These are file names at the assets root, so each must match its asset file exactly,
	 * including case and the .ttf extension.
	 */
	private static final String LUCIDA_ITTALIC_FONT = "Lucida-Italic.ttf";
	private static final String LUCIDA_SANS_BOLD_FONT = "Lucida-Sans-Std-Bold.ttf";
	private static final String LUCIDA_SANS_ROMAN_FONT = "Lucida-Sans-Std-Roman.ttf";

	private static final String FEDRA_SANS_BOOK_FONT = "Fedra-Sans-Std-Book.ttf";
	private static final String FEDRA_SANS_MEDIUM_FONT = "Fedra-Sans-Std-Medium.ttf";
	private static final String FEDRA_SANS_MEDIUM_ITALIC_FONT = "Fedra-Sans-Std-Medium-Italic.ttf";
	private static final String FEDRA_SANS_NORMAL_FONT = "Fedra-Sans-Std-Normal.ttf";

	/**
	 * The Roboto files are loaded from the app's own assets like the others, not from the system
	 * fonts.
	 */
	private static final String ROBOTO_BLACK = "Roboto-Black.ttf";
	private static final String ROBOTO_BOLD = "Roboto-Bold.ttf";
	private static final String ROBOTO_CONDESED = "Roboto-Condensed.ttf";
	private static final String ROBOTO_LIGHT = "Roboto-Light.ttf";
	private static final String ROBOTO_MEDIUM = "Roboto-Medium.ttf";
	private static final String ROBOTO_REGULAR = "Roboto-Regular.ttf";
	private static final String ROBOTO_THIN = "Roboto-Thin.ttf";

	/**
	 * Holds only the Typeface from the most recent getter call, because every getter overwrites
	 * it. No getter reads it back, so it never acts as a cache.
	 */
	private static Typeface mType;

	/**
	 * returns the Typrface for the "Lucida" : LUCIDA_ITTALIC_FONT
	 */
	public static Typeface getLucidaItalic(Context context) {
		// Each call builds a new Typeface from the asset file, and nothing is reused between
		// calls. Callers that need the same face repeatedly should keep the returned instance.
		mType = Typeface.createFromAsset(context.getAssets(), LUCIDA_ITTALIC_FONT);
		return mType;
	}
	
	/**
	 * returns the Typrface for the "Lucida" : LUCIDA_SANS_BOLD_FONT
	 */
	public static Typeface getLucidaSansBold(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), LUCIDA_SANS_BOLD_FONT);
		return mType;
	}
	
	/**
	 * returns the Typrface for the "Lucida" : LUCIDA_SANS_ROMAN_FONT
	 */
	public static Typeface getLucidaSansRoman(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), LUCIDA_SANS_ROMAN_FONT);
		return mType;
	}
	
	/**
	 * returns the Typrface for the "FedraSans" : FEDRA_SANS_BOOK_FONT
	 */
	public static Typeface getFedraSansBook(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), FEDRA_SANS_BOOK_FONT);
		return mType;
	}
	
	/**
	 * returns the Typrface for the "FedraSans" : FEDRA_SANS_MEDIUM_FONT
	 */
	public static Typeface getFedraSansMedium(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), FEDRA_SANS_MEDIUM_FONT);
		return mType;
	}
	
	/**
	 * returns the Typrface for the "FedraSans" : FEDRA_SANS_MEDIUM_ITALIC_FONT
	 */
	public static Typeface getFedraSansMediumItalic(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), FEDRA_SANS_MEDIUM_ITALIC_FONT);
		return mType;
	}
	
	/**
	 * returns the Typrface for the "FedraSans" : FEDRA_SANS_NORMAL_FONT
	 */
	public static Typeface getFedraSansNormal(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), FEDRA_SANS_NORMAL_FONT);
		return mType;
	}
	
	/**
	 * returns the Typrface for the "Roboto" : ROBOTO_BLACK
	 */
	public static Typeface getRobotoBlack(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_BLACK);
		return mType;
	}


	/**
	 * returns the Typrface for the "Roboto" : ROBOTO_BOLD
	 */
	public static Typeface getRobotoBold(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_BOLD);
		return mType;
	}

	/**
	 * returns the Typrface for the "Roboto" : ROBOTO_CONDESED
	 */
	public static Typeface getRobotoCondesed(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_CONDESED);
		return mType;
	}

	/**
	 * returns the Typrface for the "Roboto" : ROBOTO_LIGHT
	 */
	public static Typeface getRobotoLight(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_LIGHT);
		return mType;
	}

	/**
	 * returns the Typrface for the "Roboto" : ROBOTO_MEDIUM
	 */
	public static Typeface getRobotoMedium(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_MEDIUM);
		return mType;
	}

	/**
	 * returns the Typrface for the "Roboto" : ROBOTO_REGULAR
	 */
	public static Typeface getRobotoRegular(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_REGULAR);
		return mType;
	}

	/**
	 * returns the Typrface for the "Roboto" : ROBOTO_THIN
	 */
	public static Typeface getRobotoThin(Context context) {
		mType = Typeface.createFromAsset(context.getAssets(), ROBOTO_THIN);
		return mType;
	}
}
