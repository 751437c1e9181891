/*
 * Shows a non-cancelable alert dialog over a blurred background: a message, an icon picked by the
 * dialog type, and one or two buttons labelled from the options array. Button presses go to the
 * listener and then close the dialog. The blur is handled by a GBMBaseBlurDialog helper. The
 * helper is built in onCreate and then driven from onActivityCreated, onStart and onDismiss, so it
 * must exist before those callbacks run.
 */
package mx.com.jalridor.dialogs;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mx.com.jalridor.R;

/**
 * <p>Muestra un mensaje con botones de respuesta, utilizando un efecto blur.
 * Los parámetros necesarios son type <b>{@link TypeDialog}</b>.</p>
 * <b>type:</b> <ul>
 * <li>{@link TypeDialog#SUCCES}: Con el icono de éxito</li> 
 * <li>{@link TypeDialog#ERROR}: Con el icono de error</li>
 * <li>{@link TypeDialog#AUTHORIZATION}: Con el icono de advertencia y un segundo botón</li>
 * </ul>
 * <b>options:</b>se pasa la con una colección de cadenas para configurar los botones, en esta clase se usa el primero y el segundo elemento con el siguiente orden:
 * <ul><Li>Aceptar.</Li><li>Cancelar (solo en AUTHORIZATION)</li></ul>
 * <p><li><b>message:</b> Mensaje que se mostrara en el diálogo</li></p>
 */
@SuppressWarnings("deprecation")
public class GBMHandlerMessageBlurDialog extends DialogFragment{
	public static final String TAG = "GBMHandlerMessageBlurDialog";
	public String message; 
	public String[] options;
	public TypeDialog type; 
	public enum TypeDialog{SUCCES,ERROR,AUTHORIZATION};
	private ImageView iconDialogImageView;
	private TextView messageTextView;
	public GBMHandlerMessageBlurDialogListener handler;
    private GBMBaseBlurDialog mHelper;
	private static int BACKGROUND_COLOR = R.color.bg_blur_dialog;
	/**
	 * Index into options for the positive button label, used for every type.
	 */
	private int firstElement = 0;
	/**
	 * Index into options for the negative button label, read only for AUTHORIZATION.
	 */
	private int secondElement = 1;
	
	public GBMHandlerMessageBlurDialog(String message, TypeDialog type, String[] options, GBMHandlerMessageBlurDialogListener handler) {
		this.message = message;
		this.type = type;
		this.options = options;
		this.handler = handler;
		// The dialog cannot be closed by back press or an outside touch, so it only closes through
		// a button press.
		setCancelable(false);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled only by the constructor, so the retained instance keeps message,
        // options and handler across configuration changes.
        setRetainInstance(true);
        // The helper is created here because later lifecycle callbacks use mHelper.
        mHelper = new GBMBaseBlurDialog(this);
        mHelper.setBgColorResId(R.color.bg_glass_clear);
        mHelper.onCreate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHelper.onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Below HONEYCOMB the default dialog is returned, with no message, icon or buttons set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.dialog_handler_message_blur, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    	messageTextView = (TextView)v.findViewById(R.id.message_text_view);
	    	iconDialogImageView = (ImageView)v.findViewById(R.id.icon_dialog_imageView);
	    	messageTextView.setText(message);
	    	builder.setView(v);
	    	// With an empty options array no buttons are added and the type switch is skipped, so
	    	// the icon keeps its layout default. AUTHORIZATION needs at least two entries: with
	    	// one, options[1] throws ArrayIndexOutOfBoundsException.
	    	if(options.length > 0) {
	    		builder.setPositiveButton(options[firstElement], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.accept();
						}
						// The dialog is dismissed even when no handler is set.
						dismiss();
					}
				});
				// For example, type ERROR with options {"OK"} gives the error icon and a single
				// "OK" button, while AUTHORIZATION with {"Yes","No"} gives the warning icon and
				// both buttons.
				switch (type) {
				case SUCCES:
					iconDialogImageView.setImageResource(R.drawable.va_succes_icon);
					break;
				case ERROR:
					iconDialogImageView.setImageResource(R.drawable.error_icon);
					break;
				case AUTHORIZATION:
					iconDialogImageView.setImageResource(R.drawable.ic_warning);
					builder.setNegativeButton(options[secondElement], new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (handler != null) {
								handler.cancel();
							}
							dismiss();
						}
					});
					break;
				default:
					break;
				}
			}
		    AlertDialog dialog = builder.create();
    		// The window height is set to wrap its content.
    		dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
    		dialog.getWindow().setBackgroundDrawableResource(BACKGROUND_COLOR);
    		// Button colors are set on show because AlertDialog creates its buttons only when
    		// shown, so getButton would return null earlier.
    		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
    	    	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    	        @Override
    	        public void onShow(DialogInterface dialog) {
    	            Button negativeButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
    	            Button positiveButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
    	            // The text color is only changed on JELLY_BEAN and later. The invalidate calls
    	            // below redraw the buttons either way.
    	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    	                if (negativeButton != null) {
    	                	negativeButton.setTextColor(getResources().getColor(R.color.dark_gray_color));
    	                }
    	                if (positiveButton != null) {
    	                	positiveButton.setTextColor(getResources().getColor(R.color.dark_gray_color)); 
    	                }
    	            }
    	            if (negativeButton != null) {
    	            	negativeButton.invalidate();
    	            }
    	            if (positiveButton != null) {
    	            	positiveButton.invalidate();
    	            }
    	        }
    	    });
    		return dialog;
        }else {
			return super.onCreateDialog(savedInstanceState);
		}
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Lets the helper undo its blur when the dialog closes.
        mHelper.onDismiss();
    }

	/**
	 * accept is called for the positive button, and cancel for the negative button shown only in
	 * AUTHORIZATION.
	 */
	public interface GBMHandlerMessageBlurDialogListener {
		public void accept();
		public void cancel();
	}
}
