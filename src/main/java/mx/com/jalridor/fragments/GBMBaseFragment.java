/*
 * Base fragment with shared helpers for the app's screens: fragment navigation into a container,
 * activity switches to login, main and modal screens, two kinds of loaders, alert dialogs,
 * keyboard control and camera permission checks. A lazily created static instance from
 * sharedInstance holds cross-screen values: cardIOResponse and the modalFragment handed to the
 * modal activity. The full-screen loader is a tagged fragment; if hideLoading cannot find it yet,
 * dismissLoading is set and createLoadingBlurView removes the blur fragment when that callback
 * arrives. The dot loader is one reusable view inserted into and removed from this fragment's own
 * view. Many helpers return quietly once the fragment has left its activity, but changeFragment,
 * addFrament, showBackButton and the camera helpers need an attached activity.
 */
package mx.com.jalridor.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMRequest;
import com.gallavan.webapi.GBMUserAccount;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import mx.com.belratix.coreview.GBMMenuItem;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMModalActivity;
import mx.com.jalridor.dialogs.GBMLoadingBlur;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.views.GBMViewUtils;

import top.wefor.circularanim.CircularAnim;

public class GBMBaseFragment extends Fragment implements GBMLoadingBlur.GBMLoadingBlurListener {

    /**
     * Button callbacks for the alert helpers; acceptButton runs after the dialog is dismissed, and
     * cancelButton only comes from showAuthorization's optional negative button.
     */
    public interface GBMBaseFragmentAlertListener {
        void acceptButton();
        void cancelButton();
    }

    /**
     * Created on first use and never cleared. It is a plain fragment that is never added to a
     * manager, used here to hold cardIOResponse and modalFragment.
     */
    private static GBMBaseFragment instance;
    public static GBMBaseFragment sharedInstance()
    {
        if (instance == null) {
            instance = new GBMBaseFragment();
        }
        return instance;
    }

    /**
     * Read from the target fragment, not the caller, by changeFragment and addFrament to decide
     * whether the transaction goes on the back stack.
     */
    public boolean addToBackStack = false;
    /**
     * Read during onCreate through showBackButton, so it must be set before the fragment is
     * created; when true, the host must be a GBMMainActivity.
     */
    public boolean addReturnButton = false;
    public boolean isSubFragment = false;

    private GBMLoadingBlur loadingBlur;
    /**
     * Set when hideLoading runs before the loading fragment can be found, and cleared once
     * createLoadingBlurView has removed it.
     */
    private boolean dismissLoading = false;

    /**
     * Built on the first showDotLoader and then reused, so the same view moves in and out of the
     * root view.
     */
    private RelativeLayout mContainerProgress;
    private DotProgressBar mDotProgressBar;

    /**
     * Set on the shared instance by showModalActivity just before GBMModalActivity starts, since
     * the new activity holds no reference to this fragment.
     */
    public GBMBaseFragment modalFragment;

    /**
     * Set back to "" on the shared instance before the add-bank-account form is opened.
     */
    public String cardIOResponse = "";

    public GBMBaseFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (addReturnButton && !isSubFragment) {
            GBMMainActivity mainActivity = (GBMMainActivity)getActivity();
            GBMLog.logInfo("GBMBaseFragment " + this);
            if (mainActivity != null && mainActivity.sideMenuFragment != null) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showBackButton() {

        if (addReturnButton) {
            ActionBar actionBar = ((GBMMainActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            }
        }
    }

    public void backFragment() {
        FragmentManager fm = getFragmentManager();
        // Does nothing on an empty back stack; popBackStack itself is scheduled, not run at once.
        if(fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    public void showLoading(){
        if (getActivity() != null) {
            // Uses the activity's manager, so the loader covers the activity's main_container; the
            // tag lets hideLoading find it later.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            GBMLoadingFragment loadingFragment = new GBMLoadingFragment();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.setCustomAnimations(R.anim.fade_in,
                    R.anim.fade_out,R.anim.fade_in, R.anim.fade_out);
            transaction.add(R.id.main_container, loadingFragment, GBMLoadingFragment.TAG);
            // commitAllowingStateLoss does not throw after the activity has saved its state, but
            // the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    public void hideLoading() {

        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            // Commits are scheduled, so a loader added by a showLoading just before may not be
            // findable yet; in that case the flag defers the removal.
            GBMLoadingFragment fragment = (GBMLoadingFragment)getActivity().getSupportFragmentManager().findFragmentByTag(GBMLoadingFragment.TAG);
            if (fragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } else {
                this.dismissLoading = true;
            }
        }
    }

    public void showDotLoader() {

        View rootView  = this.getView();

        if (rootView!=null && rootView instanceof ViewGroup)
        {
            if (mContainerProgress == null) {
                // A 120 by 30 dp bar centered in a full-size white container; when the root stacks
                // its children, as a RelativeLayout does, the container is drawn over the content
                // added before it.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GBMViewUtils.dpToPx(120), GBMViewUtils.dpToPx(30));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                mDotProgressBar = new DotProgressBar(getActivity());
                mDotProgressBar.setLayoutParams(layoutParams);
                mDotProgressBar.setStartColor(Color.parseColor(GBMConstants.DOT_COLOR_START));
                mDotProgressBar.setEndColor(Color.parseColor(GBMConstants.DOT_COLOR_END));
                mDotProgressBar.setDotAmount(GBMConstants.DOT_NUMBER);
                mDotProgressBar.setAnimationTime(GBMConstants.DOT_TIME);

                RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mContainerProgress = new RelativeLayout(getActivity());
                mContainerProgress.setBackgroundColor(getResources().getColor(R.color.white_background));
                mContainerProgress.setLayoutParams(containerLayoutParams);
                mContainerProgress.addView(mDotProgressBar);

                mDotProgressBar.animate();
            }

            // A NestedScrollView holds a single child, so the loader goes into that child, which
            // must be a LinearLayout.
            if (rootView instanceof NestedScrollView) {
                LinearLayout container = (LinearLayout) ((NestedScrollView) rootView).getChildAt(0);
                ViewGroup parentView = (ViewGroup) mContainerProgress.getParent();
                // The parent check keeps a repeat call from adding the same view twice, which
                // addView would reject because the view already has a parent.
                if (parentView == null) {
                    container.addView(mContainerProgress);
                }

            } else {
                ViewGroup container = (ViewGroup) rootView;
                ViewGroup parentView = (ViewGroup) mContainerProgress.getParent();
                if (parentView == null) {
                    container.addView(mContainerProgress);
                }
            }
        }
    }

    public void hideDotLoader() {

        View rootView  = this.getView();
        if (rootView != null && rootView instanceof ViewGroup)
        {
            if (mContainerProgress != null) {
                // Mirrors showDotLoader's choice of container; removing a view that is not a child
                // does nothing.
                if (rootView instanceof NestedScrollView) {
                    LinearLayout container = (LinearLayout) ((NestedScrollView) rootView).getChildAt(0);
                    container.removeView(mContainerProgress);
                } else {
                    ViewGroup container = (ViewGroup) rootView;
                    container.removeView(mContainerProgress);
                }
            }
        }
    }

    public void showError(GBMError error) {

        final String message = error.ErrorMessage;
        // ErrorCode must be a numeric string, for example "0" gives 0; null or non-numeric text
        // throws NumberFormatException before anything is shown.
        final int errorCode = Integer.parseInt(error.ErrorCode);
        final boolean back = error.BackAction;
        String newMessage = message;

        //Check Error
        if (errorCode == GBMConstants.ERROR_BD_USER1 || errorCode == GBMConstants.ERROR_BD_USER2 || errorCode == GBMConstants.ERROR_BD_USER3) {
            // Those three codes replace the server's message with a fixed
            // wrong-username-or-password text.
            newMessage = "Tu usuario o contraseña son incorrectos.\nPor favor, intenta nuevamente.";
        }

        if (newMessage.length() == 0) {
            // An empty message falls back to GBMError.MESSAGE_ERROR; a null message would throw
            // here.
            newMessage = GBMError.MESSAGE_ERROR;
        }

        //Check if the fragment has been attached successfully
        if (getActivity() == null) return;

        // EventId "0" marks errors built locally by showError(String), which skip analytics; any
        // other id logs a custom event named after the last service request.
        if (!error.EventId.equals("0")) {

            String errorText = GBMRequest.sharedInstance().serviceRequest;

            if (errorText.length() > 100) {
                // Names over 100 characters are cut to their first 99, e.g. a 150-character
                // request becomes 99 characters, while one of exactly 100 is kept whole.
                errorText = errorText.substring(0, 99);
            }

            // Seconds since the epoch, joined with the user and event id into one attribute.
            Long timestamp = System.currentTimeMillis()/1000;

            CustomEvent customEvent = new CustomEvent(errorText);
            customEvent.putCustomAttribute("User", GBMUserAccount.sharedInstance().currentUser);
            customEvent.putCustomAttribute("EventID", error.EventId);
            customEvent.putCustomAttribute("User + EventID + TimeStamp", GBMUserAccount.sharedInstance().currentUser + " - " + error.EventId + " - " +  timestamp.toString());
            customEvent.putCustomAttribute("Error Message", error.ErrorMessage);

            try {
                // A logging failure is printed and swallowed so the dialog is still shown.
                Answers.getInstance().logCustom(customEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (errorCode == GBMConstants.ERROR_CODE_SERVER_UNAVAILABLE) {

            // This code goes straight to the login screen without any dialog.
            this.showLogin();

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.CustomDialogTheme);
            builder.setTitle("¡Oops!");
            builder.setMessage(newMessage);

            //Dialog
            //Only the accept button
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // A relogin code opens login after the button; if BackAction is also set, the
                    // back stack is popped too.
                    if (errorCode == GBMConstants.ERROR_CODE_RELOGIN) {
                        showLogin();
                    }

                    if (back && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });

            //Create
            AlertDialog dialog = builder.show();
            // Not cancelable, so the positive button is the only way out and its relogin and back
            // actions always get a chance to run.
            dialog.setCancelable(false);
        }
    }

    public void showError(GBMError error, boolean isfinish, boolean backFragment) {
        // The back flag is written into the caller's error object, so the dialog's button pops the
        // back stack when it is true.
        error.BackAction = backFragment;
        this.showError(error, isfinish);
    }

    public void showError(GBMError error, boolean isfinish) {
        error.ErrorMessage = error.ErrorMessage;
        this.showError(error);
    }

    public void showError(String message) {

        // EventId "0" skips analytics logging, and ErrorCode "0" lets the code parse cleanly.
        GBMError exception = new GBMError();
        exception.EventId = "0";
        exception.ErrorCode = "0";
        exception.ErrorMessage = message;

        this.showError(exception);
    }

    /**
     * listener must not be null. It is called after dismiss, and since the dialog is not
     * cancelable, only through the button. Once the fragment has left its activity nothing is
     * shown, as with showError.
     */
    public void showSuccess(String title, String message, String acceptButtonText, final GBMBaseFragmentAlertListener listener) {
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.CustomDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);

        //Dialog
        //Only the accept button
        builder.setPositiveButton(acceptButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                listener.acceptButton();
            }
        });

        //Create
        AlertDialog dialog = builder.show();
        dialog.setCancelable(false);
    }

    /**
     * Same as the four-argument form with a fixed title; listener must not be null.
     */
    public void showSuccess(String message, String acceptButtonText, final GBMBaseFragmentAlertListener listener) {
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.CustomDialogTheme);
        builder.setTitle("¡Listo!");
        builder.setMessage(message);

        //Dialog
        //Only the accept button
        builder.setPositiveButton(acceptButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                listener.acceptButton();
            }
        });

        //Create
        AlertDialog dialog = builder.show();
        dialog.setCancelable(false);
    }

    //Static method for authorization
    public static void showAuthorization(String title, String message, String acceptButtonText, String cancelButtonText, Context context, final GBMBaseFragmentAlertListener listener) {

        // Static so it can be used without a fragment; the context must be one that can show a
        // dialog, and listener must not be null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);

        //Accept button
        builder.setPositiveButton(acceptButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                listener.acceptButton();
            }
        });

        //Cancel button, only when a text is given
        if (cancelButtonText != null) {
            builder.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    listener.cancelButton();
                }
            });
        }

        //Show
        AlertDialog dialog = builder.show();
        dialog.setCancelable(false);
    }

    /**
     * Informational dialog whose only button just dismisses it.
     */
    public void generateDialog(final String title, final String message, final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);

        //Dialog
        //Only the accept button
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        //Create
        AlertDialog dialog = builder.create();

        //Show
        dialog = builder.show();
        dialog.show();
        dialog.setCancelable(false);
    }

    public void changeFragment (GBMBaseFragment fragment, int container) {
        // Replaces whatever is in the container, sliding in from the right and back out on pop;
        // getActivity is not checked, so the fragment must be attached.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (fragment.addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(container, fragment);
        ft.commitAllowingStateLoss();
    }

    public void addFrament(GBMBaseFragment fragment, int container) {
        // Adds on top of the container's current fragments with a fade, leaving them in place
        // underneath; needs an attached activity like changeFragment.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (fragment.addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(R.anim.fade_in,
                R.anim.fade_out,R.anim.fade_in, R.anim.fade_out);
        ft.add(container, fragment);
        ft.commitAllowingStateLoss();
    }

    public void showLogin() {
        if (notEmptyActivty()) {
            Intent actionIntent = new Intent().setClass(this.getActivity(), GBMLoginActivity.class);
            // CLEAR_TASK with NEW_TASK makes login the root of a fresh task, and NO_HISTORY keeps
            // it off the stack once the user leaves it; finish also ends the current activity.
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(actionIntent);
            getActivity().finish();
        }
    }

    public void showMainActivity() {
        if (notEmptyActivty()) {
            Intent actionIntent = new Intent().setClass(this.getActivity(), GBMMainActivity.class);
            // Starts main as the root of a fresh task, clearing the old one.
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(actionIntent);
            getActivity().finish();
        }
    }

    public void showCircularModalActivity(final View view, final GBMBaseFragment modalFragment) {
        // A circular reveal in the white background color starts from the given view and covers
        // the activity; the modal activity only starts when the animation ends.
        CircularAnim.fullActivity(getActivity(), view)
                .colorOrImageRes(R.color.white_background)
                .go(new CircularAnim.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        showModalActivity(modalFragment);
                    }
                });
    }

    public void showModalActivity(GBMBaseFragment modalFragment) {
        if (notEmptyActivty()) {
            Context context = getActivity();
            sharedInstance().modalFragment = modalFragment;
            Intent intent = new Intent(context, GBMModalActivity.class);
            startActivity(intent);
        }
    }

    public void handlerMenu() {

        // Toggles the drawer, and only when hosted by GBMMainActivity.
        if (notEmptyActivty() && (getActivity() instanceof GBMMainActivity)) {

            GBMMainActivity mainActivity = (GBMMainActivity) getActivity();
            if (mainActivity.menuDrawerLayout.isDrawerOpen(Gravity.START)) {
                mainActivity.menuDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mainActivity.menuDrawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }

    public void showSummary() {

        if (notEmptyActivty() && (getActivity() instanceof GBMMainActivity)) {
            final GBMMainActivity mainActivity = (GBMMainActivity) getActivity();
            // Only the id is filled in before the main activity selects the item.
            GBMMenuItem menuItem = new GBMMenuItem();
            menuItem.id = "dasboard";
            mainActivity.selectMenuItem(menuItem);
        }

    }

    public void showKeyboard(final EditText editText) {
        editText.requestFocus();
        // The keyboard request is posted after DELAY_KEYBOARD; the activity check covers the
        // fragment leaving in the meantime.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && editText != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        }, GBMConstants.DELAY_KEYBOARD);
    }

    public void hideKeyboard() {
        // Needs a focused view for its window token; with no focus nothing happens.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void createLoadingBlurView(GBMLoadingBlur fragment) {
        if (dismissLoading) {
            if (fragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            dismissLoading = false;
        }
    }

    public boolean notEmptyActivty(){
        if (getActivity() != null) return true;
        return false;
    }

    public void closeApp()
    {
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Ends the whole process right away, whether or not an activity was finished.
        System.exit(0);
    }

    public boolean validCameraPermissions() {
        // Needs an attached activity for the permission check.
        if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void requestCameraPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1003 comes back to this fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1003);
        }
    }
}
