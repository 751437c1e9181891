/*
 * Blurs a bitmap with RenderScript's intrinsic blur into a mutable copy, leaving the input bitmap
 * unchanged. The two-argument overload passes a default radius to the three-argument one, which
 * returns the original bitmap if any step throws.
 */
package mx.com.belratix.coreview.uiutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class GBMBlur {
    private static final int DEFAULT_BLUR_RADIUS = 9;

    /**
     * Recives a bitma, blurs and returns a new bitmap.
     */
    public static Bitmap apply(Context context, Bitmap original) {
        // Radius 9 lies within the above 0 to 25 range that ScriptIntrinsicBlur.setRadius accepts;
        // values outside it throw and the original is returned.
        return apply(context, original, DEFAULT_BLUR_RADIUS);
    }

    /**
     * Recives a bitma, blurs and returns a new bitmap.
     * On failure the original bitmap is returned.
     */
    public static Bitmap apply(Context context, Bitmap original, int radio) {
        try {

            Bitmap resultBitmap = original.copy(original.getConfig(), true);

            RenderScript rs = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(
                    rs,
                    original,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);

            Allocation output = Allocation.createTyped(rs, input.getType());

            // Below API 17 the copy is returned unblurred.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//Less than API 17

                input.copyTo(resultBitmap);

                rs.destroy();
                input.destroy();
                output.destroy();

            } else {

                // U8_4 expects four 8-bit channels per pixel, so other bitmap configs throw.
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                //Set the radius of the blur
                script.setRadius(radio);

                //Start the ScriptIntrinisicBlur
                script.setInput(input);
                script.forEach(output);
                // Blurred pixels must be copied out before the allocations are destroyed.
                output.copyTo(resultBitmap);

                rs.destroy();
                input.destroy();
                output.destroy();
                script.destroy();
            }

            return resultBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return original;
        }
    }
}
