package mx.com.jalridor.dialogs;

import android.support.v4.app.DialogFragment;

import mx.com.belratix.coreview.fragments.GBMBlurDialogFragmentHelper;

/**
 * The app's name for the blur helper of its dialogs.
 */
public class GBMBaseBlurDialog extends GBMBlurDialogFragmentHelper {

    public GBMBaseBlurDialog(DialogFragment fragment) {
        super(fragment);
    }
}
