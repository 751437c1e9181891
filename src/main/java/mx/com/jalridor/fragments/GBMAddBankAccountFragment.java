/*
 * Registers a bank account either by 16-digit card number or by 18-digit CLABE, picked with a
 * two-position segmented control. On view creation it inflates the layout, starts an asynchronous
 * fetch that fills bankList, and wires the listeners. Picking a bank opens a filter modal, and its
 * selectFilter callback sets bank. Each edit refreshes the submit-button colour and, in card mode,
 * runs a prefix check that sets validCard and swaps the left icon. Tapping the right edge of the
 * field in card mode starts a card.io scan or asks for camera permission. Submitting validates the
 * active mode, then posts the digits with spaces stripped.
 */
package mx.com.jalridor.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMBank;
import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMTypes.GBMFilter;
import com.gallavan.webapi.GBMUserAccount;

import io.card.payment.CardIOActivity;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMAddBankAccountFragment extends GBMBaseFragment implements View.OnTouchListener, View.OnClickListener, GBMFiltersFragment.GBMFiltersFragmentLister{

    /**
     * The masks double as length rules: a complete card reads as 19 characters (16 digits plus 3
     * spaces), and a complete CLABE reads as 18 digits.
     */
    private static final String MASK_CARD_NUMBER = "#### #### #### ####";
    private static final String MASK_CLABE_ACCOUNT = "##################";

    private RelativeLayout mMainContainer;
    private ImageButton mBackButton;
    private GBMFundsTextView mBankTextView;
    private SegmentedButtonGroup mTypeAccountSegmented;
    private MaskedEditText mBankAccountEditText;
    private Button mAddBankAccountButton;
    private LinearLayout mMainLayout;
    /**
     * Index of the chosen bank, handed to the filter picker as its current selection; stays 99
     * until selectFilter overwrites it.
     */
    private int indexSelected = 99;
    private List<GBMBank> bankList;
    /**
     * Set only by selectFilter; while null, the submit button stays grey and a failed submit marks
     * the bank row red.
     */
    private GBMBank bank;
    private GBMFundsTextView mErrorBankTextView;
    private View mBankLineView;
    private GBMFundsTextView mTitleBankTextView;
    /**
     * True for segment 0 (card), false for segment 1 (CLABE); decides which mask, icons, validator
     * and prefix check apply.
     */
    private Boolean isCreditCard=true;
    private TextInputLayout mBankNumberInputLayout;
    /**
     * Written only by the prefix check in onTextChanged while in card mode, and read by
     * validatForm.
     */
    private Boolean validCard=false;
    /**
     * Set by a failed submit so that switching segments clears the field's error display.
     */
    public Boolean hasError=false;
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens instead of raising it for the input
        // field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Card mode is the default segment, so the card form screen is the one reported on open.
        GBMGeneralTracker.shareInstance();
        GBMGeneralTracker.GTMFormAddBankAccountCreditCardScreen();
        mRootView = inflater.inflate(R.layout.add_bank_account_fragment, container, false);
        mMainContainer = (RelativeLayout) mRootView.findViewById(R.id.main_container);
        mBankTextView = (GBMFundsTextView) mRootView.findViewById(R.id.bank_text_view);
        mTypeAccountSegmented = (SegmentedButtonGroup) mRootView.findViewById(R.id.type_account_segmented);
        mBankAccountEditText = (MaskedEditText) mRootView.findViewById(R.id.bank_account_edit_text);
        mAddBankAccountButton = (Button) mRootView.findViewById(R.id.add_bank_account_button);
        mBackButton = (ImageButton) mRootView.findViewById(R.id.back_button);
        mMainLayout = (LinearLayout) mRootView.findViewById(R.id.main_layout);
        mErrorBankTextView = (GBMFundsTextView) mRootView.findViewById(R.id.bank_error_text_view);
        mTitleBankTextView = (GBMFundsTextView) mRootView.findViewById(R.id.bank_title_text_view);
        mBankLineView = mRootView.findViewById(R.id.bank_line_view);
        mBankNumberInputLayout = (TextInputLayout) mRootView.findViewById(R.id.bank_input_layout);
        // The bank request is asynchronous, so bankList is still null here and showBankList does
        // nothing until the response arrives.
        loadBankList();
        setUpViews();
        return mRootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // A non-empty shared cardIOResponse replaces the field text on every resume, for instance
        // when the scanner activity hands control back.
        if(sharedInstance().cardIOResponse.length()>0){
            mBankAccountEditText.setText(sharedInstance().cardIOResponse);
        }
    }
    private void setUpViews(){
        // Starts with the default brand icon on the left and the camera on the right, matching the
        // default card mode.
        changeCardIcon(mBankAccountEditText, R.drawable.ic_default_card);
        // Runs before the TextWatcher below is attached, so it does not trigger the prefix check
        // or the button refresh.
        mBankAccountEditText.setText("");
        mBankAccountEditText.setOnTouchListener(this);
        mAddBankAccountButton.setOnClickListener(this);
        mBankTextView.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mBankNumberInputLayout.setErrorEnabled(true);
        mBankAccountEditText.setTypeface(CustomeType.getRobotoRegular(getContext()));
        mBankAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button colour is refreshed on every edit in both modes, before the card-only
                // prefix check.
                validateCompleteForm();

                // Brand check by prefix: "4..." is Visa, "50..." or "55..." is Mastercard. Any
                // other prefix resets to invalid.
                if(isCreditCard){
                    // Worked cases: "4123" takes the first branch; "55…" or "50…" takes the
                    // second; a lone "5" has one character and is not "4", so it falls to the
                    // default icon; "51" fails both checks.
                    String type = mBankAccountEditText.getText().toString();
                    if(type.length() >= 1)
                    {
                        // Obtenemos el primer caracter
                        String is_visa = type.substring(0, 1);
                        // Comprobamos si es una VISA u otra opción
                        if(is_visa.equals("4")) {
                            validCard=true;
                            changeCardIcon(mBankAccountEditText,R.drawable.ic_visa);
                        } else if(type.length() >= 2) {
                            // Volvemos a coger los dos primeros caracteres
                            String is_mc = type.substring(0, 2);
                            // Si es una Master Card..
                            if(is_mc.equals("50") || is_mc.equals("55")) {
                                validCard=true;
                                changeCardIcon(mBankAccountEditText,R.drawable.ic_master_card);
                            }else{
                                validCard=false;
                                changeCardIcon(mBankAccountEditText, R.drawable.ic_default_card);
                            }
                        }else{
                            validCard=false;
                            changeCardIcon(mBankAccountEditText, R.drawable.ic_default_card);
                        }
                    }else{
                        validCard=false;
                        changeCardIcon(mBankAccountEditText, R.drawable.ic_default_card);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each switch clears the field, so a number typed for one mode never carries over into the
        // other mask.
        mTypeAccountSegmented.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                validateCompleteForm();

                // A failed submit leaves an error message and tint on the field; switching type
                // wipes them, since the text is cleared too.
                if(hasError){
                    clearFormFromErrors();
                }

                if(position == 0){
                    GBMGeneralTracker.shareInstance();
                    GBMGeneralTracker.GTMFormAddBankAccountCreditCardScreen();
                    isCreditCard = true;
                    // Clearing fires onTextChanged with isCreditCard already true, so the prefix
                    // check may set the default brand and camera icons before the next steps run.
                    mBankAccountEditText.getText().clear();
                    mBankNumberInputLayout.setHint("Número de tarjeta");
                    mBankAccountEditText.setMask(MASK_CARD_NUMBER);
                    // Unlike changeCardIcon, this leaves only the camera on the right and no brand
                    // icon until the next edit runs the prefix check.
                    changeIcon(mBankAccountEditText, R.drawable.ic_atm_camera_picker);
                }else if(position == 1){
                    GBMGeneralTracker.shareInstance();
                    GBMGeneralTracker.GTMFormAddBankAccountCLABEScreen();
                    // Set before clearing, so the onTextChanged fired by the clear skips the card
                    // prefix check.
                    isCreditCard = false;
                    mBankAccountEditText.getText().clear();
                    mBankNumberInputLayout.setHint("Cuenta CLABE");
                    mBankAccountEditText.setMask(MASK_CLABE_ACCOUNT);
                    // Removes both icons; onTouch also requires isCreditCard, so the right-edge
                    // tap does nothing in CLABE mode.
                    mBankAccountEditText.setCompoundDrawables(null, null, null, null);
                }
            }
        });

        // Sets the initial button colour: the field is empty and no bank is chosen yet, so grey.
        validateCompleteForm();
    }

    public void loadBankList()
    {
        showDotLoader();

        // Only a non-empty list replaces bankList; an empty response keeps the previous value,
        // which is null on the first load. On failure the server error is shown.
        GBMBank.getAllBanks(new GBMResponse.serverObjectHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object list) {
                hideDotLoader();

                List<GBMBank> currentList = (List<GBMBank>) list;

                if(currentList.size() == 0)
                    return;

                bankList = currentList;
            }

            @Override
            public void fail(GBMError error) {
                hideDotLoader();
                showError(error);
            }
        });
    }

    /**
     * Builds one filter per bank, keyed by id and name and carrying the bank itself, then opens
     * the picker as a modal. selectFilter later indexes bankList with the picked position, so the
     * filter order must match the bankList order.
     */
    public void showBankList(){

        if(bankList == null)
            return;

        List<GBMFilter> filterList = new ArrayList<>();
        for(int i = 0; i < bankList.size(); i++){

            GBMBank currentBank = bankList.get(i);
            GBMFilter currentFilter = new GBMFilter(currentBank.id, currentBank.name,currentBank);
            filterList.add(currentFilter);
        }

        GBMFiltersFragment fragment = new GBMFiltersFragment();
        fragment.init(this, filterList, indexSelected,"Mostrar");
        fragment.addToBackStack = true;
        showModalActivity(fragment);
    }

    /**
     * @param item Item que se quiere cambiar el ícono
     * @param iconResource Icono que se añadirá al editText de la derecha.
     */
    public void changeIcon(MaskedEditText item, int iconResource) {
        // setCompoundDrawables draws nothing without bounds, hence the fixed 50x50 px box set
        // before attaching the icon.
        Drawable icon = getContext().getResources().getDrawable(iconResource);
        icon.setBounds(0, 0, 50, 50);
        item.setCompoundDrawables(null, null, icon, null);
    }

    /**
     * @param item Item que se quiere cambiar el ícono
     * @param iconResource Icono que se añadirá al editText de la izquierda.
     */
    public void changeCardIcon(MaskedEditText item, int iconResource) {
        // Always pairs the brand icon on the left with the camera on the right, so the scan target
        // stays visible after every prefix check; the 20 px padding separates the icons from the
        // text.
        Drawable brandIcon = getContext().getResources().getDrawable(iconResource);
        Drawable cameraIcon = getContext().getResources().getDrawable(R.drawable.ic_atm_camera_picker);
        item.setCompoundDrawablePadding(20);
        brandIcon.setBounds(0, 0, 50, 50);
        cameraIcon.setBounds(0, 0, 50, 50);
        item.setCompoundDrawables(brandIcon, null, cameraIcon, null);
    }

    /**
     * Turns off expiry, CVV and postal code, so the scanner asks for the card number only. The
     * result goes to the hosting activity, not this fragment, under SCAN_CARDIO_REQUEST_CODE.
     */
    public void onScanPress() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE,
                false);
        // Request code of the card scan
        getActivity().startActivityForResult(scanIntent, GBMConstants.SCAN_CARDIO_REQUEST_CODE);
    }

    /**
     * Clears the field's error text and tint only; the bank-row error set by validatForm is hidden
     * by selectFilter instead.
     */
    private void clearFormFromErrors(){
        //reflect the lack of errors in CLABE number or card number
        mBankNumberInputLayout.setError(null);
        mBankAccountEditText.getBackground()
                .mutate()
                .setColorFilter(
                        getContext().getResources().getColor(R.color.white_background),
                        PorterDuff.Mode.SRC_ATOP);
    }

    private void addBankAccount()
    {

        // Runs first so that only the messages from this attempt remain after validation.
        clearFormFromErrors();

        if(validatForm())
        {
            GBMLog.logDebug("addBankAccount");
            // Strips the mask spaces, so "4111 2222 3333 4444" is sent as 16 digits; a CLABE has
            // no spaces to remove.
            String number = mBankAccountEditText.getText().toString().replace(" ", "");
            showLoading();

            GBMBankAccount.addBankAccount(number, bank, new GBMResponse.serverHandler() {
                @Override
                public void success() {
                    hideLoading();

                    GBMGeneralTracker.shareInstance();
                    GBMGeneralTracker.GTMFormAddBankAccountSuccessScreen();

                    showSuccess("¡Bien hecho!", "Ahora tu cuenta está en proceso de verificación. Este proceso podría tomar de 1 a 2 días hábiles.", "Aceptar", new GBMBaseFragmentAlertListener() {
                        @Override
                        public void acceptButton() {
                            // Resets the current contract's requestBankAccounts flag, then leaves
                            // this screen via backFragment.
                            GBMUserAccount.sharedInstance().currentContract.requestBankAccounts = false;
                            GBMAddBankAccountFragment.this.backFragment();
                        }

                        @Override
                        public void cancelButton() {

                        }
                    });

                }

                @Override
                public void fail(String error, int httpsErrorCode, int GBMErrorCode) {
                    hideLoading();
                    showError("Ocurrio un error al agregar tu cuenta");

                }
            });


        }else{
            // Lets the next segment switch clear the error marks left by this attempt.
            hasError=true;
        }
    }


    /**
     * Returns true when the active mode's check passes. On failure it shows a general alert, turns
     * the bank row red if no bank is set, puts an inline message on the field, and reports the
     * pending-fields event. In card mode the card-number length and the combined bank/prefix
     * condition decide the result; in CLABE mode only the length does.
     */
    private boolean validatForm() {

        int errorColorId = getContext().getResources().getColor(R.color.red_error);
        if(isCreditCard){
            if(!isValidCard(mBankAccountEditText.getText().toString()) || (bank==null && !validCard)){
                showError("Revisa que todos los campos esten llenos.");
                if(bank==null){
                    mErrorBankTextView.setVisibility(View.VISIBLE);
                    mBankLineView.setBackgroundColor(errorColorId);
                }
                if(mBankAccountEditText.getText().toString().length()==0){
                    //reflect the error in card number
                    mBankNumberInputLayout.setError("Debes ingresar el número de la tarjeta");
                    mBankAccountEditText.getBackground()
                            .mutate()
                            .setColorFilter(
                                    getContext().getResources().getColor(R.color.white_background),
                                    PorterDuff.Mode.SRC_ATOP);


                }else if(!validCard){
                    //reflect the CC error in letras
                    mBankNumberInputLayout.setError("Debes ingresar una tarjeta válida");
                    mBankAccountEditText.getBackground()
                            .mutate()
                            .setColorFilter(
                                    getContext().getResources().getColor(R.color.white_background),
                                    PorterDuff.Mode.SRC_ATOP);

                }
                GBMGeneralTracker.shareInstance();
                GBMGeneralTracker.GTMFormAddBankAccountPendingFieldsScreen();
                return false;

            }
        }else{
            if(!isValidCLABE(mBankAccountEditText.getText().toString())){
                showError("Revisa que todos los campos esten llenos.");
                if(bank==null){
                    mErrorBankTextView.setVisibility(View.VISIBLE);
                    mBankLineView.setBackgroundColor(errorColorId);
                }
                if(!isValidCLABE(mBankAccountEditText.getText().toString())){
                    mBankNumberInputLayout.setError("Debes ingresar el número CLABE válida");
                    mBankNumberInputLayout.getEditText().setBackgroundColor(getContext().getResources().getColor(R.color.white_background));
                }
                GBMGeneralTracker.shareInstance();
                GBMGeneralTracker.GTMFormAddBankAccountPendingFieldsScreen();
                return false;
            }
        }

        return true;
    }

    /**
     * Checks length only; with the mask applied, a full number is 19 characters. A 15-digit entry
     * reads as 18 characters and fails; the digits themselves are not inspected.
     */
    private boolean isValidCard(String text) {

        return (text.length() > 0 ? (text.length() == MASK_CARD_NUMBER.length() ? true : false) : false);
    }

    /**
     * Length only: the CLABE mask has no spaces, so exactly 18 characters are required.
     */
    private boolean isValidCLABE(String text) {

        return (text.length() > 0 ? (text.length() == MASK_CLABE_ACCOUNT.length() ? true : false) : false);
    }

    /**
     * Blue when the field has text and a bank is set, slate grey otherwise; acceptance on submit
     * is still decided by validatForm.
     */
    private void validateCompleteForm(){
        if(mBankAccountEditText.getText().length()>0&&bank!=null){
            mAddBankAccountButton.setEnabled(true);
            mAddBankAccountButton.setBackgroundColor(getResources().getColor(R.color.blue_fondos));
        }else{
            mAddBankAccountButton.setEnabled(true);
            mAddBankAccountButton.setBackgroundColor(getResources().getColor(R.color.slate_gray_light));
        }
    }

    public void showAlertRequestCameraPermissions() {
        String title = "Acceso a la cámara";
        String message = "Permitir que JalriDor acceda a la cámara de mi dispositivo para poder escanear mi tarjeta";

        // The scan starts from onRequestPermissionsResult, once the user has granted the camera.
        showAuthorization(title, message, "Permitir", "Más tarde", getActivity(), new GBMBaseFragmentAlertListener() {
            @Override
            public void acceptButton() {
                requestCameraPermissions();
            }

            @Override
            public void cancelButton() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Scans only when the request code is 1003 and the first result is a grant; any other
        // code, an empty result or a denial does nothing.
        if (requestCode == 1003 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onScanPress();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so that the field still handles the touch itself, for focus and cursor
        // placement. Example: on an 800 px wide field, a release past x = 740 counts as a camera
        // tap.
        if (event.getAction() == MotionEvent.ACTION_UP){

            // The rightmost 60 px stand for the 50 px camera icon, shown in card mode only. The
            // scanner or the permission prompt opens only on release within that area.
            if(event.getX() > (v.getWidth() - 60)){
                if(v== mBankAccountEditText && isCreditCard) {
                    if(validCameraPermissions()) {
                        onScanPress();
                    }else{
                        showAlertRequestCameraPermissions();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v == mBankTextView){
            showBankList();
        }else if(v == mAddBankAccountButton){
            addBankAccount();
        }else if(v == mBackButton){
            // Back finishes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void selectFilter(GBMFilter filter, int index) {
        // The picked position indexes bankList directly, then the bank row is restored to its
        // normal colours, its error is hidden, its title is shown and the button colour is
        // refreshed.
        indexSelected = index;
        bank = bankList.get(indexSelected);
        mBankTextView.setText(bank.name);
        mBankTextView.setTextColor(getContext().getResources().getColor(R.color.slate_gray_dark));
        mBankLineView.setBackgroundColor(getContext().getResources().getColor(R.color.gray_light_slate));
        mErrorBankTextView.setVisibility(View.GONE);
        mTitleBankTextView.setVisibility(View.VISIBLE);
        validateCompleteForm();
    }
}
