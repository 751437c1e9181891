package mx.com.jalridor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMConstants;

/**
 * Esta clase muestra un diálogo de carga con un __DotProgressBar__ y un efecto blur.
 * */

@SuppressWarnings("deprecation")
public class GBMLoadingBlur extends DialogFragment{
    private GBMBaseBlurDialog mHelper;
	private DotProgressBar mDotProgressBar;
	public static final String TAG = "mx.com.jalridor.dialogs.GBMLoadingBlur";
	/**
	 * Public and not set by the constructor; assign it before showing to receive the callback.
	 */
	public GBMLoadingBlurListener listener;

	public GBMLoadingBlur() {
		setCancelable(false);
	}

	/**
     * Cuando se crea la vista del fragmento de carga, se instancia el diálogo
     * del tipo __DotProgressBar__ fijando los colores, la cantidad de puntos y la velocidad.
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loader_fragment, container, false);
        if (view != null) {
        	mDotProgressBar = (DotProgressBar) view.findViewById(R.id.dot_progress_bar);
	        // Same RGB for both ends; alpha 0x40 (64/255, about 25%) fades up to 0xFF (opaque).
	        mDotProgressBar.setStartColor(Color.parseColor(GBMConstants.DOT_COLOR_GREEN_START));
	        mDotProgressBar.setEndColor(Color.parseColor(GBMConstants.DOT_COLOR_GREEN__END));
	        mDotProgressBar.setDotAmount(GBMConstants.DOT_NUMBER);
	        mDotProgressBar.setAnimationTime(GBMConstants.DOT_TIME);
        }
		return view;
	}

	/**
     * Se instancia el helper que proporciona el blur y se selecciona el color de fondo.
     *
     * @see GBMBaseBlurDialog#setBgColorResId(int)
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	/**
     * Se notifica al listener que la vista de carga fue creada.
     */
	@Override
	public void onResume() {
		super.onResume();
		// Fires on every resume, so the listener can be called more than once per instance.
		if (listener != null) {
			listener.createLoadingBlurView(this);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature must run before content is set, which DialogFragment does after this
		// method returns.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setDimAmount(0.8f);
		// Alpha 99 of 255 gives roughly 39% black behind the progress dots.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(99, 0, 0, 0)));
		return dialog;
	}

	@Override
    public void onDismiss(DialogInterface dialog) {
        // Helper cleanup runs before the base dismissal.
        mHelper.onDismiss();
		super.onDismiss(dialog);
    }


	public interface GBMLoadingBlurListener {
		public void createLoadingBlurView(GBMLoadingBlur LoadingBlurDialog);
	}

}
