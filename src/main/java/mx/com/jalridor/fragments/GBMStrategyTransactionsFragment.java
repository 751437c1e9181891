/*
 * Runs the deposit, withdrawal and transfer screens for one strategy, with deposits also able to
 * show, change or cancel a recurring deposit setting. onCreateView builds the list of destination
 * strategies; onResume then either fetches deposit settings and shows the recurring-setting
 * summary, or builds a form through GBMFormGenerator. sendForm sends the form map to a per-type
 * validate-and-register method, and each server success opens GBMTransactionSuccessFragment. The
 * selected strategy, destination and bank account live in static fields, and form values are saved
 * to shared preferences in onPause so loadForm can restore them. The static strategy must be set
 * before onCreateView, because loadStrategies reads strategy.id.
 */
package mx.com.jalridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.gallavan.webapi.GBMEnums.GBMDepositFrequency;
import com.gallavan.webapi.GBMEnums.GBMDepositSettingType;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMTypes.GBMDepositFrequencies;
import com.gallavan.webapi.GBMTypes.GBMFilter;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMTypes.GBMStrategyTransaction;
import com.gallavan.webapi.GBMTypes.GBMStrategyTransactions;
import com.gallavan.webapi.GBMTypes.GBMWithdrawal;
import com.gallavan.webapi.GBMUserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mx.com.belratix.coreview.GBMForm;
import mx.com.belratix.coreview.GBMFormGenerator;
import mx.com.belratix.coreview.GBMViewResponse;
import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.utils.GBMSharedPreferences;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.utils.GBMTransactionType;
import mx.com.jalridor.utils.GBMTwoFactorAuthenticationHandler;
import mx.com.jalridor.views.GBMDeleteDepositSettingsLinearLayout;
import mx.com.jalridor.views.GBMDepositSettingsLinearLayout;
import mx.com.jalridor.views.GBMStatusBankAccountLayout;

public class GBMStrategyTransactionsFragment extends GBMBaseFragment implements GBMFormGenerator.Listener,
        GBMFiltersFragment.GBMFiltersFragmentLister, GBMTransactionSuccessFragment.GBMTransactionSuccessFragmentListener,
        GBMDepositSettingsLinearLayout.GBMDepositSettingsLinearLayoutListListener,
        GBMStatusBankAccountLayout.GBMStatusBankAccountLayoutListener {
    /**
     * Shared-preference keys written by storageValues, read back by loadForm and reset by
     * cleanStorage; the stored ids use 0 for "nothing stored".
     */
    public static final String TO_STRATEGY_ID = "to_strategy_id";
    public static final String BANK_ACCOUNT_DEPOSIT = "bank_account_deposit";
    public static final String BANK_ACCOUNT_WITHDRAWAL = "bank_account_withdrawal";
    public static final String AMOUNT_DEPOSIT = "amount_deposit";
    public static final String AMOUNT_TRANSFER = "amount_transfer";
    public static final String AMOUNT_WITHDRAWAL = "amount_whitdrawal";
    /**
     * Keys in the map returned by GBMFormGenerator.sendForm. CONCPET_FORM and REFERENCE_FORM are
     * also used as preference keys when a withdrawal is saved.
     */
    public static final String AMOUNT_FORM = "text_amount_form";
    public static final String CONCPET_FORM = "text_concept_form";
    public static final String REFERENCE_FORM = "text_reference_form";
    public static final String IS_UNIQUE = "IS_UNIQUE";
    public static final String IS_UPDATE = "IS_UPDATE";
    /**
     * registerWithdrawal sends amounts at or above this through the two-factor dialog: 8000
     * prompts for a code, 7999.99 is sent straight away.
     */
    public static final double MAX_WITHDRAWAL_AMOUNT = 8000;

    /**
     * form and formGenerator are set only by loadForm; until then storageValues returns early and
     * saves nothing.
     */
    private GBMForm form;
    private GBMFormGenerator formGenerator;
    // 1 = deposit, 2 = withdrawal, 5 = transfer
    public int transactionType = GBMTransactionType.TransactionTypeDeposit;
    /**
     * Static, so these three are shared by every instance and outlive view recreation.
     * cleanStorage resets toStrategy and bankAccount but never strategy.
     */
    public static GBMStrategy strategy = null;
    public static GBMStrategy toStrategy = null;
    public static GBMBankAccount bankAccount = null;
    /**
     * Text values carried across form rebuilds: loadForm copies each non-null one into the new
     * formGenerator so typed input survives.
     */
    public String textAmount;
    public String txtConcept;
    public String txtReference;
    /**
     * Destination candidates from loadStrategies; showList and loadForm look up and preselect
     * entries here.
     */
    private ArrayList<GBMStrategy> strategies;
    private LinearLayout transactionLayout;
    private ScrollView formLayout;
    private Button mActionButton;
    /**
     * A fresh copy built by loadLocalFrequencies. The "position" value in the form map indexes
     * into this list, so loadForm's removal of the first entry in update mode shifts those
     * indexes.
     */
    private ArrayList<GBMDepositFrequencies> frequencies;
    private GBMDepositFrequencies frequencySelected;
    /**
     * The existing recurring (non-unique) deposit setting; null means there is none or it has not
     * been scanned yet.
     */
    private GBMStrategyTransaction recurrentDeposit;
    private GBMDepositSettingsLinearLayout depositSettingsLinearLayout;
    private GBMDeleteDepositSettingsLinearLayout deleteDepositSettingsLinearLayout;
    /**
     * These two flags pick the deposit form mode: update prefills the existing setting, unique
     * forces a one-time deposit, and with both false a new recurring deposit is created.
     */
    private boolean isUpdateDeposit = false;
    private boolean isUniqueDeposit = false;
    private GBMStatusBankAccountLayout statusBankAccountLayout;
    /**
     * Deposit days copied from recurrentDeposit and passed as defaults when the update form is
     * built.
     */
    private int firstDay = 0;
    private int secondDay = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.strategy_transactions_fragment, container, false);
        transactionLayout = (LinearLayout) view.findViewById(R.id.transactions_layout);
        loadStrategies();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For deposits the stored IS_UNIQUE flag puts the screen back into one-time mode after
        // recreation; it can only turn the flag on. Unique or update mode goes straight to the
        // form, and any other deposit case first fetches the deposit settings.
        if (transactionType == GBMTransactionType.TransactionTypeDeposit) {

            if (GBMSharedPreferences.getBoolean(IS_UNIQUE, getContext())) {
                isUniqueDeposit = true;
            }

            if (isUniqueDeposit || isUpdateDeposit) {
                loadForm();
            } else {
                getDepositSettings();
            }

        } else {
            loadForm();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current form values so the next loadForm, in this or a new instance, can fill
        // them in again.
        storageValues();
    }

    /**
     * Resets every stored value to its empty form (0 ids, empty amounts, false flags) so loadForm
     * finds no stored selection. It also clears the static destination and bank account and resets
     * GBMStrategyOperationsFragment.position.
     */
    public static void cleanStorage(Context context) {
        GBMSharedPreferences.saveInt(0, BANK_ACCOUNT_DEPOSIT, context);
        GBMSharedPreferences.saveInt(0, BANK_ACCOUNT_WITHDRAWAL, context);
        GBMSharedPreferences.saveInt(0, TO_STRATEGY_ID, context);
        GBMSharedPreferences.saveValue("", AMOUNT_DEPOSIT, context);
        GBMSharedPreferences.saveValue("", AMOUNT_TRANSFER, context);
        GBMSharedPreferences.saveValue("", AMOUNT_WITHDRAWAL, context);
        GBMSharedPreferences.saveBoolean(false, IS_UNIQUE, context);
        GBMSharedPreferences.saveBoolean(false, IS_UPDATE, context);
        GBMStrategyOperationsFragment.position = 0;
        toStrategy = null;
        bankAccount = null;
    }

    private void getDepositSettings() {
        showDotLoader();
        // Settings are fetched from the server only for deposits when
        // strategy.requestDepositSettings is false. Otherwise the cached strategy.depositsSettings
        // are used directly.
        if (transactionType == GBMTransactionType.TransactionTypeDeposit && !strategy.requestDepositSettings) {
            strategy.getDepositSettings(GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverObjectHandler() {
                @Override
                public void success(Object object) {
                    // Subviews are built only while the fragment is still attached. loadSubViews
                    // is also what hides the loader on success.
                    strategy.depositsSettings = (ArrayList) object;
                    if (getContext() != null) {
                        loadSubViews();
                    }
                }

                @Override
                public void fail(GBMError error) {
                    showError(error);
                    hideDotLoader();
                }
            });
        } else {
            loadSubViews();
        }
    }

    /**
     * Hides the loader, then shows the recurring-setting summary when one exists. Otherwise, and
     * for every non-deposit type, it shows the form.
     */
    private void loadSubViews() {
        hideDotLoader();
        if (transactionType == GBMTransactionType.TransactionTypeDeposit) {
            if (!addDepositSettingView()) {
                loadForm();
            }
        } else {
            loadForm();
        }
    }

    /**
     * Keeps the last non-unique setting in the list: for settings [unique, monthly, twiceAMonth],
     * recurrentDeposit becomes the twiceAMonth one. Frequency ids are compared case-insensitively.
     * recurrentDeposit is not cleared here, so callers that want a rescan reset it first (see
     * backDepositSettings).
     */
    private boolean addDepositSettingView() {
        loadLocalFrequencies();
        for (int i = 0; i < strategy.depositsSettings.size(); i++) {
            GBMStrategyTransaction deposit = strategy.depositsSettings.get(i);
            if (!deposit.frequencyId.toLowerCase().equals(GBMDepositFrequency.unique.value.toLowerCase())) {
                recurrentDeposit = strategy.depositsSettings.get(i);
            }
        }
        if (recurrentDeposit != null) {
            preSelectFrequency();
            // Copies the setting's days, frequency and matching bank account into fragment state,
            // so modifyAction can open a form prefilled with them.
            firstDay = recurrentDeposit.firstDepositDay;
            secondDay = recurrentDeposit.secondDepositDay;

            for (GBMDepositFrequencies frequency : frequencies) {
                if (frequency.idFrequency.toLowerCase().equals(recurrentDeposit.frequencyId.toLowerCase())) {
                    frequencySelected = frequency;
                }
            }

            for (GBMBankAccount account : strategy.bankAccounts) {
                if (account.id == recurrentDeposit.bankAccountId) {
                    bankAccount = account;
                }
            }
            // Returns false when detached, so loadSubViews would fall back to loadForm instead of
            // the summary.
            if (getContext() == null) {
                return false;
            }
            GBMGeneralTracker.shareInstance().GTMDepositSettingsScreen();
            // The existing amount is stored in currency format; the validators clean it again
            // before parsing.
            textAmount = GBMFormats.getCurrencyFormat(recurrentDeposit.amount);
            depositSettingsLinearLayout = new GBMDepositSettingsLinearLayout(getContext(), recurrentDeposit);
            depositSettingsLinearLayout.setListener(this);
            transactionLayout.addView(depositSettingsLinearLayout);
            return true;
        }
        return false;
    }

    /**
     * Picks the last frequency whose id matches recurrentDeposit's, ignoring case. If none
     * matches, frequencySelected keeps its previous value.
     */
    private void preSelectFrequency() {
        for (GBMDepositFrequencies frequency : frequencies) {
            if (frequency.idFrequency.toLowerCase().equals(recurrentDeposit.frequencyId.toLowerCase())) {
                frequencySelected = frequency;
            }
        }
    }

    /**
     * Reads the live form. A null map, a missing amount or a ClassCastException all leave the
     * amount empty. Then only the fields that belong to the current transaction type are saved.
     */
    private void storageValues() {
        if (formGenerator == null || form == null || formLayout == null) {
            return;
        }
        HashMap hash = null;
        try {
            hash = formGenerator.sendForm(form, formLayout);
            if (hash != null && hash.get(AMOUNT_FORM) != null) {
                textAmount = (String) hash.get(AMOUNT_FORM);
                txtConcept = (String) hash.get(CONCPET_FORM);
                txtReference = (String) hash.get(REFERENCE_FORM);
            } else {
                textAmount = "";
            }
        } catch (ClassCastException e) {
            textAmount = "";
        }
        switch (transactionType) {
            case GBMTransactionType.TransactionTypeDeposit:
                if (textAmount != null) {
                    GBMSharedPreferences.saveValue(textAmount, AMOUNT_DEPOSIT, getContext());
                }
                if (bankAccount != null) {
                    GBMSharedPreferences.saveInt(bankAccount.id, BANK_ACCOUNT_DEPOSIT, getContext());
                }
                // The flags are saved only when true, so a stored true goes back to false only
                // through cleanStorage.
                if (isUniqueDeposit) {
                    GBMSharedPreferences.saveBoolean(isUniqueDeposit, IS_UNIQUE, getContext());
                }
                if (isUpdateDeposit) {
                    GBMSharedPreferences.saveBoolean(isUpdateDeposit, IS_UPDATE, getContext());
                }
                break;
            case GBMTransactionType.TransactionTypeWithdrawal:
                if (textAmount != null) {
                    GBMSharedPreferences.saveValue(textAmount, AMOUNT_WITHDRAWAL, getContext());
                }
                if (bankAccount != null) {
                    GBMSharedPreferences.saveInt(bankAccount.id, BANK_ACCOUNT_WITHDRAWAL, getContext());
                }
                if (txtConcept != null) {
                    GBMSharedPreferences.saveValue(txtConcept, CONCPET_FORM, getContext());
                }
                if (txtReference != null) {
                    GBMSharedPreferences.saveValue(txtReference, REFERENCE_FORM, getContext());
                }

                break;
            case GBMTransactionType.TransactionTypeTransfer:
                if (textAmount != null) {
                    GBMSharedPreferences.saveValue(textAmount, AMOUNT_TRANSFER, getContext());
                }
                if (toStrategy != null) {
                    GBMSharedPreferences.saveInt(toStrategy.id, TO_STRATEGY_ID, getContext());
                }
                break;
        }

    }

    /**
     * Lists every strategy of the current contract except the source, then adds petty cash unless
     * the source is petty cash. Example: strategies A, B, C with source B gives [A, C, pettyCash].
     */
    private void loadStrategies() {
        strategies = new ArrayList<>();
        for (GBMStrategy tempStrategy : GBMUserAccount.sharedInstance().currentContract.strategies) {
            if (tempStrategy.id != strategy.id) {
                strategies.add(tempStrategy);
            }
        }
        if (!strategy.isPettyCash) {
            strategies.add(GBMUserAccount.sharedInstance().pettyCash);
        }
    }

    /**
     * Rebuilds the whole transaction area. It reloads frequencies, restores the stored account or
     * destination id for the current type, applies the deposit mode defaults, then either shows a
     * bank-account status view or asks the generator for the form fields.
     */
    private void loadForm() {
        loadLocalFrequencies();
        transactionLayout.removeAllViews();
        String idForm = "";
        int idBankAccount = 0;
        int idStrategy = 0;
        switch (transactionType) {
            case GBMTransactionType.TransactionTypeDeposit:
                GBMGeneralTracker.shareInstance().GTMDepositFormScreen();
                idForm = "deposits_form";
                idBankAccount = GBMSharedPreferences.getInt(BANK_ACCOUNT_DEPOSIT, getContext());
                break;
            case GBMTransactionType.TransactionTypeTransfer:
                GBMGeneralTracker.shareInstance().GTMTransferFormScreen();
                idForm = "transfers_form";
                idStrategy = GBMSharedPreferences.getInt(TO_STRATEGY_ID, getContext());
                break;
            case GBMTransactionType.TransactionTypeWithdrawal:
                GBMGeneralTracker.shareInstance().GTMWithdrawalFormScreen();
                idForm = "withdrawals_form";
                idBankAccount = GBMSharedPreferences.getInt(BANK_ACCOUNT_WITHDRAWAL, getContext());
                break;
            default:
                idForm = "transfers_form";
                break;
        }

        // Any non-zero stored id is looked up. When nothing matches, the current selection stays
        // as it is.
        if (idBankAccount != 0) {
            for (GBMBankAccount account : strategy.bankAccounts) {
                if (account.id == idBankAccount) {
                    this.bankAccount = account;
                }
            }
        }
        if (idStrategy != 0) {
            for (GBMStrategy tempStrategy : strategies) {
                if (tempStrategy.id == idStrategy) {
                    toStrategy = tempStrategy;
                }
            }
        }

        HashMap<String, Object> defaultValues = new HashMap<>();
        // New recurring deposits default to twiceAMonth. Update mode overrides this with the
        // existing frequency and days.
        defaultValues.put("idFrequency", GBMDepositFrequency.twiceAMonth.value);
        if (transactionType == GBMTransactionType.TransactionTypeDeposit) {
            if (isUpdateDeposit && frequencies.size() > 0) {
                GBMGeneralTracker.shareInstance().GTMUpdateDepositSettingsScreen();
                preSelectFrequency();
                defaultValues.put("idFrequency", frequencySelected.idFrequency.toLowerCase());
                defaultValues.put("firstDay", firstDay);
                defaultValues.put("secondDay", secondDay);
                // Drops the first frequency entry in update mode. changeSegmentedPosition relies
                // on this and treats a two-entry list as [monthly, twiceAMonth].
                frequencies.remove(0);
            } else if (isUniqueDeposit) {
                GBMGeneralTracker.shareInstance().GTMUniqueDepositFromDepositSettingsScreen();
                defaultValues.put("idFrequency", GBMDepositFrequency.unique.value.toLowerCase());
                // Clears the amount so a one-time deposit does not start with the recurring
                // amount.
                textAmount = "";
            }
        }
        formGenerator = new GBMFormGenerator();
        formGenerator.initTransactionForm(strategy, strategies, frequencies, defaultValues,
                getActivity(), this);

        // With exactly one bank account or one destination, that one is auto-selected and
        // overrides any stored choice.
        if (strategy.bankAccounts.size() == 1) {
            bankAccount = strategy.bankAccounts.get(0);
        }
        if (strategies.size() == 1) {
            toStrategy = strategies.get(0);
        }

        if (bankAccount != null) {
            formGenerator.bankAccount = this.bankAccount;
        }
        if (toStrategy != null) {
            formGenerator.toStrategy = this.toStrategy;
        }
        if (textAmount != null) {
            formGenerator.textAmount = textAmount;
        }

        if (txtConcept != null) {
            formGenerator.txtConcept = txtConcept;
        }
        if (txtReference != null) {
            formGenerator.txtReference = txtReference;
        }
        // A pending account blocks only withdrawals, and a blocked account blocks deposits and
        // withdrawals. In those cases the status view replaces the form and the method returns
        // before form is rebuilt. Transfers are never gated.
        if (bankAccount != null && transactionType != GBMTransactionType.TransactionTypeTransfer) {
            if (bankAccount.bankAccountStatus == GBMBankAccount.GBMBankAccountStatus.Pending) {
                if (transactionType == GBMTransactionType.TransactionTypeWithdrawal) {
                    statusBankAccountLayout = new GBMStatusBankAccountLayout(getContext(), bankAccount);
                    statusBankAccountLayout.listener = this;
                    transactionLayout.addView(statusBankAccountLayout);
                    return;
                }
            } else if (bankAccount.bankAccountStatus == GBMBankAccount.GBMBankAccountStatus.Blocked) {
                if (transactionType == GBMTransactionType.TransactionTypeDeposit || transactionType == GBMTransactionType.TransactionTypeWithdrawal) {
                    statusBankAccountLayout = new GBMStatusBankAccountLayout(getContext(), bankAccount);
                    statusBankAccountLayout.listener = GBMStrategyTransactionsFragment.this;
                    transactionLayout.addView(statusBankAccountLayout);
                    return;
                }
            }
        }
        form = GBMForm.getFormById(idForm);
        // Only a ScrollView result is added and kept as formLayout. On failure nothing is shown.
        formGenerator.getFieldsForForm(form, new GBMViewResponse.reponse() {
            @Override
            public void success(Object object) {
                if (object instanceof ScrollView) {
                    GBMStrategyTransactionsFragment.this.formLayout = (ScrollView) object;
                    transactionLayout.addView(GBMStrategyTransactionsFragment.this.formLayout);
                }
            }

            @Override
            public void fail(GBMError error) {

            }
        });
    }

    /**
     * Copies the shared list so that removing an entry in loadForm leaves the shared instance's
     * list untouched. If there is no shared list, the result is empty.
     */
    private void loadLocalFrequencies() {
        frequencies = new ArrayList<>();
        if (GBMDepositFrequencies.sharedInstance().frequencies != null) {
            frequencies.addAll(GBMDepositFrequencies.sharedInstance().frequencies);
        }
    }

    /**
     * Opens a picker over the current screen, listing either destination strategies or source bank
     * accounts. The current selection's index is preselected, or -1 when nothing is selected; the
     * picked item comes back through selectFilter.
     */
    @Override
    public void showList(boolean showStrategies) {
        List<GBMFilter> filters = new ArrayList<>();
        GBMFiltersFragment fragment = new GBMFiltersFragment();
        int position = -1;
        if (showStrategies) {
            for (int i = 0; i < strategies.size(); i++) {
                GBMStrategy s = strategies.get(i);
                if (this.toStrategy != null && this.toStrategy.id == s.id) {
                    position = i;
                }
                filters.add(new GBMFilter(s.id, s.name, s));
            }
            fragment.init(this, filters, position, "Estrategia de destino");
        } else {
            for (int i = 0; i < strategy.bankAccounts.size(); i++) {
                GBMBankAccount account = strategy.bankAccounts.get(i);
                if (bankAccount != null && account.id == bankAccount.id) {
                    position = i;
                }
                filters.add(new GBMFilter(account.id, account.maskedBankAccountNumber, account));
            }
            fragment.init(this, filters, position, "Cuenta de destino");
            GBMGeneralTracker.shareInstance().GTMWithdrawalShowBankListScreen();
        }
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * The button stays disabled until a validation failure, an unreadable form or a server error
     * re-enables it.
     * Concept and reference are read only for withdrawals.
     */
    @Override
    public void sendForm(Button button) {
        HashMap hash = formGenerator.sendForm(form, formLayout);
        if (hash != null) {
            textAmount = (String) hash.get(AMOUNT_FORM);
        }
        this.mActionButton = button;
        this.mActionButton.setEnabled(false);
        if (hash == null) {
            showError("Error al cargar los datos");
            this.mActionButton.setEnabled(true);
        } else {
            // Deposits use the map's frequency and day entries, transfers need only the amount,
            // and withdrawals also keep concept and reference for the request and the success
            // screen.
            switch (transactionType) {
                case GBMTransactionType.TransactionTypeDeposit:
                    if (isUpdateDeposit) {
                        registerDepositSettings(GBMDepositSettingType.UPDATE, hash);
                    } else {
                        registerDepositSettings(GBMDepositSettingType.ADD, hash);
                    }
                    break;
                case GBMTransactionType.TransactionTypeTransfer:
                    registerTransfer();
                    break;
                case GBMTransactionType.TransactionTypeWithdrawal:
                    txtConcept = (String) hash.get(CONCPET_FORM);
                    txtReference = (String) hash.get(REFERENCE_FORM);
                    registerWithdrawal();
                    break;
            }
        }
    }

    @Override
    public void cancelDeposit() {
        GBMGeneralTracker.shareInstance().GTMRequestDeleteDepositSettingsScreen();
        showAuthorization("¡Hey!  " + new String(Character.toChars(0x1f614)) + "", "¿Estás seguro de querer cancelar tus depósitos de la estrategia?", "Cancelar", "Cerrar", getContext(), new GBMBaseFragmentAlertListener() {
            @Override
            public void acceptButton() {
                showLoading();
                GBMStrategyTransaction.deleteDepositSettings(strategy, recurrentDeposit, GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverObjectHandler() {
                    @Override
                    public void success(Object object) {
                        strategy.cleanValues();
                        hideLoading();
                        showDeleteSuccess();
                    }

                    @Override
                    public void fail(GBMError error) {
                        strategy.cleanValues();
                        hideLoading();
                        showError(error);
                    }
                });
            }

            @Override
            public void cancelButton() {

            }
        });
    }

    @Override
    public void backDepositSettings() {
        recurrentDeposit = null;
        transactionLayout.removeAllViews();
        if (!addDepositSettingView()) {
            loadForm();
        }
    }

    @Override
    public void changeSegmentedPosition(int position) {
        if (frequencies.size() == 2) {
            if (position == 0) {
                GBMGeneralTracker.shareInstance().GTMDepositMonthlyScreen();
            } else if (position == 1) {
                GBMGeneralTracker.shareInstance().GTMDepositTwiceMonthScreen();
            }
        } else {
            if (position == 0) {
                GBMGeneralTracker.shareInstance().GTMDepositUniqueScreen();
            } else if (position == 1) {
                GBMGeneralTracker.shareInstance().GTMDepositMonthlyScreen();
            } else if (position == 2) {
                GBMGeneralTracker.shareInstance().GTMDepositTwiceMonthScreen();
            }
        }
    }

    /**
     * Checks in order: bank account, amount present, amount range, then the days needed by the
     * chosen frequency. The first failure shows its message, re-enables the button and returns
     * false. textAmount is overwritten with the cleaned string, and registerDepositSettings parses
     * that value.
     */
    boolean validateDeposit(HashMap hashMap) {
        if (bankAccount == null) {
            showError("Debes seleccionar una cuenta bancaria");
            mActionButton.setEnabled(true);
            return false;
        }

        if (textAmount == null) {
            showError("Debes agregar un monto a depósitar");
            mActionButton.setEnabled(true);
            return false;
        }

        textAmount = GBMFormats.cleanStringWithCurrency(textAmount);
        double amount = Double.parseDouble(textAmount);
        // Both limits are inclusive: 99.99 and 50000.01 fail, while 100 and 50000 pass.
        if (amount < 100) {
            showError("El monto debe estar entre $100 y $50,000.");
            mActionButton.setEnabled(true);
            return false;
        }
        if (amount > 50000) {
            showError("El monto debe estar entre $100 y $50,000.");
            mActionButton.setEnabled(true);
            return false;
        }

        frequencySelected = null;
        String firstDay = (String) hashMap.get("first_day");
        String secondDay = "";
        if (firstDay == null) {
            firstDay = "";
        }
        if (hashMap.get("second_day") != null) {
            secondDay = (String) hashMap.get("second_day");
        }
        // A missing or negative position, or an empty frequency list, leaves frequencySelected
        // null. That is treated as a one-time deposit below.
        if (hashMap.get("position") != null && (int) hashMap.get("position") >= 0 && frequencies.size() > 0) {
            frequencySelected = frequencies.get((int) hashMap.get("position"));
        }
        if (frequencySelected == null) {
            frequencySelected = new GBMDepositFrequencies();
            frequencySelected.idFrequency = GBMDepositFrequency.unique.value;
        }
        if (frequencySelected.idFrequency.toLowerCase().equals(GBMDepositFrequency.unique.value.toLowerCase())) {
            if (firstDay.length() == 0) {
                showError("Debes seleccionar una fecha para hacer tu depósito");
                mActionButton.setEnabled(true);
                return false;
            }
        } else if (frequencySelected.idFrequency.toLowerCase().equals(GBMDepositFrequency.monthly.value.toLowerCase())) {
            if (firstDay.length() == 0) {
                showError("Debes seleccionar un día para hacer tu depósito");
                mActionButton.setEnabled(true);
                return false;
            }
        } else if (frequencySelected.idFrequency.toLowerCase().equals(GBMDepositFrequency.twiceAMonth.value.toLowerCase())) {
            if (firstDay.length() == 0) {
                showError("Debes seleccionar el primer día de tu depósito");
                mActionButton.setEnabled(true);
                return false;
            }
            if (secondDay.length() == 0) {
                showError("Debes seleccionar el segundo día de tu depósito");
                mActionButton.setEnabled(true);
                return false;
            }
            // Days are compared as strings, so "5" and "5" are rejected as the same day.
            if (firstDay.equals(secondDay)) {
                showError("Recuerda que debes seleccionar 2 días diferentes para tus depósitos");
                mActionButton.setEnabled(true);
                return false;
            }
        }
        return true;
    }

    /**
     * Validates, then turns the form's day fields into request values. A unique deposit sends a
     * converted date string and zero days, monthly sends one day, and twice a month sends two. ADD
     * creates a setting and UPDATE changes recurrentDeposit.
     */
    void registerDepositSettings(final GBMDepositSettingType type, HashMap hashMap) {
        if (!validateDeposit(hashMap)) {
            GBMGeneralTracker.shareInstance().GTMDepositFormPendingFieldsScreen();
            return;
        }
        final double amount = Double.parseDouble(textAmount);
        int position = (int) hashMap.get("position");
        GBMDepositFrequencies depositFrequency;
        String firstDay = (String) hashMap.get("first_day");
        String secondDay;
        if (position >= 0 && frequencies.size() != 0) {
            depositFrequency = frequencies.get(position);
        } else {
            depositFrequency = new GBMDepositFrequencies();
            depositFrequency.idFrequency = GBMDepositFrequency.unique.value;
        }
        int firstDayInt = 0;
        int secondDayInt = 0;
        String dateUniqueRequest = "";
        String frequency = depositFrequency.idFrequency;
        if (frequency.equals(GBMDepositFrequency.unique.value)) {
            dateUniqueRequest = GBMCalendarUtils.formatShortDateToRequestDate(firstDay);
        } else if (frequency.equals(GBMDepositFrequency.monthly.value)) {
            firstDayInt = Integer.parseInt(firstDay);
        } else if (frequency.equals(GBMDepositFrequency.twiceAMonth.value)) {
            secondDay = ((String) hashMap.get("second_day"));
            firstDayInt = Integer.parseInt(firstDay);
            secondDayInt = Integer.parseInt(secondDay);
        }

        // An update that changes nothing sends no request. Example: an existing monthly setting on
        // day 15 for 500, resubmitted as monthly, 15 and 500, just shows the summary again.
        if (type == GBMDepositSettingType.UPDATE &&
                recurrentDeposit.frequencyId.toLowerCase().equals(depositFrequency.idFrequency.toLowerCase()) &&
                recurrentDeposit.firstDepositDay == firstDayInt &&
                recurrentDeposit.secondDepositDay == secondDayInt &&
                recurrentDeposit.amount == amount) {
            transactionLayout.removeAllViews();
            addDepositSettingView();
            return;
        }
        showLoading();
        GBMStrategyTransaction.registerDepositSettings(strategy, amount, depositFrequency, firstDayInt,
                secondDayInt, dateUniqueRequest, bankAccount, type, recurrentDeposit, GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverObjectHandler() {
                    @Override
                    public void success(Object object) {
                        // Cleans the strategy's cached values before showing the result.
                        strategy.cleanValues();
                        hideLoading();
                        if (type == GBMDepositSettingType.ADD) {
                            GBMGeneralTracker.shareInstance().GTMDepositSuccessScreen();
                        } else if (type == GBMDepositSettingType.UPDATE) {
                            GBMGeneralTracker.shareInstance().GTMUpdateDepositSuccessScreen();
                        }
                        showSuccessFragment((GBMStrategyTransactions) object);
                    }

                    @Override
                    public void fail(GBMError error) {
                        strategy.cleanValues();
                        hideLoading();
                        showError(error);
                        mActionButton.setEnabled(true);
                    }
                });
    }

    /**
     * Same pattern as validateDeposit. The amount must be above zero and no more than
     * strategy.position.currentBalance, and a missing position rejects the request. With a balance
     * of 1000, 1000 passes and 1000.01 fails.
     */
    boolean validtWithdrawal() {
        if (bankAccount == null) {
            showError("Debes seleccionar una cuenta de destino");
            mActionButton.setEnabled(true);
            return false;
        }

        if (textAmount == null) {
            showError("Debes agregar un monto a retirar");
            mActionButton.setEnabled(true);
            return false;
        }

        textAmount = GBMFormats.cleanStringWithCurrency(textAmount);
        double amount = Double.parseDouble(textAmount);
        if (amount <= 0) {
            showError("Monto incorrecto.");
            mActionButton.setEnabled(true);
            return false;
        }
        if (strategy.position == null || amount > strategy.position.currentBalance) {
            showError("No tienes fondos suficientes para retirar");
            mActionButton.setEnabled(true);
            return false;
        }
        return true;
    }

    void registerWithdrawal() {
        if (!validtWithdrawal()) {
            GBMGeneralTracker.shareInstance().GTMWithdrawalFormPendingFieldsScreen();
            return;
        }
        // At 8000 or more the request waits for a code from the two-factor dialog. The button is
        // re-enabled right after either path starts.
        final double amount = Double.parseDouble(textAmount);
        if (amount >= MAX_WITHDRAWAL_AMOUNT) {
            showTwoFacorAuthDialog(amount, false);
        } else {
            requestWithdrawal(amount, null);
        }

        mActionButton.setEnabled(true);
    }

    /**
     * The reference is sent as a number only when it is numeric, otherwise 0. autorization is null
     * for amounts under the threshold and the entered code otherwise.
     */
    private void requestWithdrawal(final double amount, String autorization) {
        showLoading();
        int refNum = 0;
        if (GBMStringUtils.isNumeric(txtReference)) {
            refNum = Integer.parseInt(txtReference);
        }
        GBMStrategyTransaction.registerWithdrawal(new GBMWithdrawal(amount, bankAccount, GBMUserAccount.sharedInstance().currentContract, strategy, autorization, txtConcept, refNum), new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object object) {
                GBMGeneralTracker.shareInstance().GTMWithdrawalSuccessScreen();
                hideLoading();
                showSuccessFragment((GBMStrategyTransactions) object);
            }

            @Override
            public void fail(GBMError error) {
                hideLoading();
                // An authentication error reopens the code dialog in retry mode, so the user can
                // try again until the request succeeds or another error comes back.
                if (error.ErrorCode.equals(GBMError.AUTHENTICATION_ERROR)) {
                    showTwoFacorAuthDialog(amount, true);
                } else if (error.ErrorCode.equals(GBMError.ACCOUNT_BLOKED)) {
                    showAccountBloked();
                } else {
                    showError(error);
                }
            }
        });
    }

    /**
     * Each code entered in the dialog resubmits the same amount through requestWithdrawal.
     */
    private void showTwoFacorAuthDialog(final Double amount, Boolean isRetry) {
        GBMTwoFactorAuthenticationHandler handler = new GBMTwoFactorAuthenticationHandler(getActivity(), isRetry, new GBMTwoFactorAuthenticationHandler.GBMTwoFactorAuthenticationListener() {
            @Override
            public void handlerCode(String code) {
                requestWithdrawal(amount, code);
            }
        });
        handler.showAuthenticationAlert();
    }

    /**
     * Both buttons go to the login screen; the second also starts a call to the call center.
     */
    private void showAccountBloked() {
        showAuthorization("Bloqueo de cuenta", "Por intentos fallidos al autenticar tu contraseña se bloqueó la cuenta. Podrás activarla después de 20 minutos o puedes comunicarte a nuestra área de Relación con Inversionistas al\nnúmero 12 34 56 78.", "Ahora no", "Llamar", getContext(), new GBMBaseFragmentAlertListener() {
            @Override
            public void acceptButton() {
                showLogin();
            }

            @Override
            public void cancelButton() {
                showLogin();
                GBMUIUtils.callCallCenter(getContext());
            }
        });
    }

    /**
     * Checks in order: destination, amount present, a non-zero amount, balance, and a different
     * destination. Like the other validators, it cleans textAmount in place and re-enables the
     * button on each failure.
     */
    boolean validTransfer() {
        if (toStrategy == null) {
            showError("Debes seleccionar una estrategia de destino");
            mActionButton.setEnabled(true);
            return false;
        }

        if (textAmount == null) {
            showError("Debes agregar un monto a transferir");
            mActionButton.setEnabled(true);
            return false;
        }

        textAmount = GBMFormats.cleanStringWithCurrency(textAmount);
        double amount = Double.parseDouble(textAmount);

        if (amount == 0) {
            showError("Debes agregar un monto a transferir");
            mActionButton.setEnabled(true);
            return false;
        }

        if (strategy.position == null || amount > strategy.position.currentBalance) {
            showError("No tienes fondos suficientes para transferir");
            mActionButton.setEnabled(true);
            return false;
        }

        if (strategy.id == toStrategy.id) {
            showError("No puedes hacer transferencias hacia la misma estrategia");
            mActionButton.setEnabled(true);
            return false;
        }
        return true;
    }

    /**
     * Sends the transfer after validation. A server failure shows the error and re-enables the
     * button.
     */
    void registerTransfer() {

        if (!validTransfer()) {
            GBMGeneralTracker.shareInstance().GTMTransferFormPendingFieldsScreen();
            return;
        }
        double amount = Double.parseDouble(textAmount);
        showLoading();
        GBMStrategyTransaction.registerTransfer(strategy, amount, toStrategy, GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object object) {
                GBMGeneralTracker.shareInstance().GTMTransferSuccessScreen();
                hideLoading();
                showSuccessFragment((GBMStrategyTransactions) object);
            }

            @Override
            public void fail(GBMError error) {
                hideLoading();
                showError(error);
                mActionButton.setEnabled(true);
            }
        });
    }

    /**
     * Withdrawals also pass concept and reference. For a regular strategy the success screen goes
     * on the back stack over the main container; for petty cash it is shown as a modal.
     */
    void showSuccessFragment(GBMStrategyTransactions transactions) {
        GBMTransactionSuccessFragment fragment = new GBMTransactionSuccessFragment();
        if (transactionType == GBMTransactionType.TransactionTypeWithdrawal) {
            fragment.initValuesWithdrawal(strategy, toStrategy, bankAccount, transactions, transactionType, txtConcept, txtReference);
        } else {
            fragment.initValues(strategy, toStrategy, bankAccount, transactions, transactionType);
        }
        fragment.listener = this;
        if (!strategy.isPettyCash) {
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            showModalActivity(fragment);
        }
    }

    /**
     * Only the accept button acts: it starts a call to the call center.
     */
    private void showBlockedAccountAlert() {
        showAuthorization("¡Cuenta bloqueada!", "Por favor comunícate a nuestro\nCentro de Relación con Inversionistas\nal número 01800 123 4567 en donde con gusto uno de nuestros asesores te ayudará.", "Llamar", "Ahora no", getContext(), new GBMBaseFragmentAlertListener() {
            @Override
            public void acceptButton() {
                GBMUIUtils.callCallCenter(getContext());
            }

            @Override
            public void cancelButton() {

            }
        });
    }

    /**
     * A strategy is always taken and the form rebuilt. A bank account is taken only when Verified;
     * Pending and Blocked accounts show an explanation and leave the current selection unchanged.
     */
    @Override
    public void selectFilter(GBMFilter filter, int position) {
        if (filter.value instanceof GBMStrategy) {
            toStrategy = (GBMStrategy) filter.value;
            loadForm();
        }
        if (filter.value instanceof GBMBankAccount) {
            switch (((GBMBankAccount) filter.value).bankAccountStatus) {
                case Verified: {
                    bankAccount = (GBMBankAccount) filter.value;
                    loadForm();
                }
                break;
                case Pending: {
                    generateDialog("¡Cuenta en proceso de verificación!", "Tu cuenta está en proceso de verificación.\nEste proceso podría tomar de\n1 a 2 días hábiles.", getContext());
                }
                break;
                case Blocked: {
                    showBlockedAccountAlert();
                }
                break;
            }
        }
    }

    @Override
    public void backView() {
        mActionButton.setEnabled(true);
        clearDataForm();
        cleanStorage(getContext());
        if (!strategy.isPettyCash) {
            getDepositSettings();
        }
        showMainActivity();
    }

    /**
     * Shows the deletion confirmation view. Its action clears the form and the stored deposit
     * amount, stores -99 as the deposit account id, then refetches settings so the screen reflects
     * the deletion.
     */
    private void showDeleteSuccess() {
        GBMGeneralTracker.shareInstance().GTMSuccessDeleteDepositSettingsScreen();
        deleteDepositSettingsLinearLayout = new GBMDeleteDepositSettingsLinearLayout(getContext());
        deleteDepositSettingsLinearLayout.listener = new GBMDeleteDepositSettingsLinearLayout.Listener() {
            @Override
            public void cancelDepositSetting() {
                clearDataForm();
                transactionLayout.removeAllViews();
                GBMSharedPreferences.saveValue("", AMOUNT_DEPOSIT, getContext());
                GBMSharedPreferences.saveInt(-99, BANK_ACCOUNT_DEPOSIT, getContext());
                getDepositSettings();
            }
        };
        transactionLayout.removeAllViews();
        transactionLayout.addView(deleteDepositSettingsLinearLayout);
    }

    /**
     * Switches to a one-time deposit. It drops the selected account and the stored deposit amount,
     * and stores -99 as the account id so loadForm finds a non-zero id and keeps the current
     * selection instead of a stale one.
     */
    @Override
    public void uniqueAction() {
        isUniqueDeposit = true;
        isUpdateDeposit = false;
        bankAccount = null;
        transactionLayout.removeViewInLayout(depositSettingsLinearLayout);
        GBMSharedPreferences.saveValue("", AMOUNT_DEPOSIT, getContext());
        GBMSharedPreferences.saveInt(-99, BANK_ACCOUNT_DEPOSIT, getContext());
        loadForm();
    }

    /**
     * Enters update mode and keeps the bank account, amount and days that addDepositSettingView
     * copied from the existing setting, so the form opens prefilled.
     */
    @Override
    public void modifyAction() {
        transactionLayout.removeViewInLayout(depositSettingsLinearLayout);
        isUniqueDeposit = false;
        isUpdateDeposit = true;
        loadForm();
    }

    @Override
    public void verifyAccount() {
        showModalActivity(new GBMBankAccountListFragment());
    }

    /**
     * Resets the text values, mode flags, recurring setting and bank account, cleans the
     * strategy's cached values and empties the transaction area; nothing in shared preferences is
     * touched.
     */
    private void clearDataForm() {
        textAmount = "";
        txtConcept = "";
        txtReference = "";
        strategy.cleanValues();
        recurrentDeposit = null;
        isUniqueDeposit = false;
        isUpdateDeposit = false;
        bankAccount = null;
        transactionLayout.removeAllViews();
    }
}
