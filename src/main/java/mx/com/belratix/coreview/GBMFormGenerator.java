/*
 * Builds an Android form view tree from a list of GBMField descriptions and later reads the
 * entered values back into a HashMap. initTransactionForm stores the strategy, strategy list,
 * deposit frequencies, deposit settings, activity and listener, and resolves three shared colours.
 * getFieldsForForm asks the GBMForm for its fields, wraps a vertical LinearLayout in a ScrollView,
 * and adds one child view per field in field order. sendForm later walks those children by the
 * same index, together with form.fields, and reads the shared selections strategy, toStrategy and
 * bankAccount that the caller sets. User actions such as opening a list, changing a segment,
 * submitting, going back or cancelling go out through Listener.
 */
package mx.com.belratix.coreview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.gallavan.webapi.GBMEnums.GBMDepositFrequency;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMTypes.GBMDepositFrequencies;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMUtils.GBMWebApiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import mx.com.belratix.coreview.charts.formats.DecimalDefaultFormat;
import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.belratix.coreview.utils.GBMFormats;

public class GBMFormGenerator {
    /**
     * Activity used to inflate layouts, read resources and colours, get system services and show
     * the date dialog; set by initTransactionForm, which must run before any builder.
     */
    public Activity context;
    /**
     * Origin strategy: its bankAccounts count decides between picker and static rows, its CLABE
     * appears in the deposit info text, and sendForm returns it for origin strategy fields.
     */
    public GBMStrategy strategy;
    /**
     * Destination strategy, set by the caller; while null, the strategy picker hides its title and
     * sendForm leaves the key out.
     */
    public GBMStrategy toStrategy;
    /**
     * Selected bank account, set by the caller; while null, the picker hides its title, the static
     * row shows no number, and sendForm leaves the key out.
     */
    public GBMBankAccount bankAccount;

    /**
     * Prefill texts for the fields whose ids are KEY_TEXT_REFERENCE, KEY_TEXT_CONCEPT and
     * KEY_TEXT_AMOUNT; a non-null value also makes createEditText show the currency label.
     */
    public String txtReference;
    public String txtConcept;
    public String textAmount;
    /*
     static form fields
     */
    public final static String TYPE_HEADER = "header";
    /**
     * These type values are matched against GBMField.type both when building views in
     * getFieldsForForm and when reading them back in sendForm, so a new type needs a case in both
     * switches.
     */
    public final static String TYPE_STATIC = "static";
    public final static String TYPE_LIST = "list";
    public final static String TYPE_PICKER = "picker";
    public final static String TYPE_PICKER_DATE = "picker_date";
    public final static String TYPE_TEXT = "text";
    public final static String TYPE_GROUP = "group";
    public final static String TYPE_DATE = "date";
    public final static String TYPE_BUTTON = "button";

    /**
     * Keys in sendForm's result whose value is the id of a required field left unfilled: KEY_ERROR
     * for a date, KEY_ERROR_EDIT_TEXT for a text field. Because the key is shared, a later missing
     * field overwrites the id of an earlier one.
     */
    public final static String KEY_ERROR = "error";
    public final static String KEY_ERROR_EDIT_TEXT = "error_edit_text";
    /*
     static form field input type
     */
    public final static String INPUT_STRING = "string";
    /**
     * Values of field.rules.input. They pick the keyboard type in createEditText, and the two
     * money values also get the currency-formatting watcher and no clear icon.
     */
    public final static String INPUT_MONEY = "money";
    public final static String INPUT_MONEY_DEPOSIT = "money_deposit";
    public final static String INPUT_NUMBER = "number";
    public final static String INPUT_MAIL = "mail";
    public final static String INPUT_PASSWORD = "password";

    /*
     id for banking services.
     */
    public static final String KEY_HEADER_FORM = "deposit_header_form";
    /**
     * Matched against field.id in createEditText to choose which of txtReference, txtConcept or
     * textAmount fills the field.
     */
    public static final String KEY_TEXT_REFERENCE = "text_reference_form";
    public static final String KEY_TEXT_CONCEPT = "text_concept_form";
    public static final String KEY_TEXT_AMOUNT = "text_amount_form";
    /**
     * Set as the tag of the date text in creteDateButton; sendForm passes that tag to
     * DecimalDefaultFormat.formatDate.
     */
    public static final String CHOOSE = "Selecciona... ";
    /**
     * The %s receives GBMFormats.getCurrencyFormat of a strategy position's currentBalance.
     */
    public static final String BALANCE_FORMAT = "Saldo: %s MXN";

    /*
     Other propertys.
     */
    public static final int NO_VIEW_SPACE = 0;
    /**
     * Raw pixel sizes, not scaled by density. VIEW_SPACE is the radio group margin, and
     * changeEditTextIcon uses 20 as icon padding and 30 by 30 as icon bounds.
     */
    public static final int VIEW_SPACE = 10;
    /**
     * Width and height in pixels of the clear icon bounds in createEditText.
     */
    public static final int BUTTON_SIZE = 32;
    /**
     * More than one entry turns a strategy field into a picker instead of a static row.
     */
    private ArrayList<GBMStrategy> strategies;
    /**
     * A size of exactly 2 is read as editing an existing deposit schedule in createHeaderView,
     * createPickerDate and createActionButton.
     */
    private ArrayList<GBMDepositFrequencies> frequencies;
    /**
     * Deposit settings read by key: "idFrequency" (a String) in the header, picker date and button
     * builders, and "firstDay" and "secondDay" (Integers) when editing a schedule.
     */
    private HashMap depositSettingValues;
    /**
     * Static, so every instance shares them and each initTransactionForm call overwrites them;
     * BASE_GRAY_COLOR resets an edit text's hint colour after an error.
     */
    public static int BASE_PRIMARY_COLOR;
    public static int BASE_SECOND_COLOR;
    public static int BASE_GRAY_COLOR;

    /**
     * Receives user actions from pickers, segmented groups and buttons; createTransactionPicker
     * and createActionButton call it without a null check.
     */
    public Listener listener;

    /**
     * Stores the inputs the builders read later and resolves the three base colours from
     * resources; call it before getFieldsForForm.
     */
    public void initTransactionForm(GBMStrategy strategy, ArrayList<GBMStrategy> strategies, ArrayList<GBMDepositFrequencies> frequencies, HashMap depositSettingValues, Activity context, Listener listener) {
        this.strategy = strategy;
        this.context = context;
        this.listener = listener;
        this.strategies = strategies;
        this.frequencies = frequencies;
        this.depositSettingValues = depositSettingValues;
        BASE_PRIMARY_COLOR = this.context.getResources().getColor(R.color.blue_funds);
        BASE_SECOND_COLOR = this.context.getResources().getColor(R.color.brown_funds);
        BASE_GRAY_COLOR = this.context.getResources().getColor(R.color.hint_gray_color);
    }

    /**
     * Asynchronous. When the form's fields arrive, one view is built per field and the ScrollView
     * goes to callback.success. On failure the GBMError also goes to callback.success, so the type
     * of the argument tells which case happened.
     */
    public void getFieldsForForm(final GBMForm form, final GBMViewResponse.reponse callback) {
        form.getFormFields(new GBMViewResponse.reponse() {
            @Override
            public void success(Object data) {
                ScrollView scrollView = generateContainer();
                // generateContainer puts exactly one LinearLayout inside the ScrollView, so child
                // 0 is that container.
                LinearLayout content = (LinearLayout) scrollView.getChildAt(0);
                // Stored on the form because sendForm pairs form.fields.get(i) with container
                // child i.
                form.fields = (ArrayList<GBMField>) data;
                // Every branch adds exactly one view, which keeps field index and child index
                // aligned.
                for (GBMField field : form.fields) {
                    switch (field.type) {
                        case TYPE_DATE:
                            content.addView(creteDateButton(field));
                            break;
                        case TYPE_GROUP:
                            content.addView(createRadioGroup(field));
                            break;
                        case TYPE_BUTTON:
                            content.addView(createActionButton(field));
                            break;
                        case TYPE_HEADER:
                            content.addView(createHeaderView(field));
                            break;
                        case TYPE_STATIC:
                            content.addView(createStaticItem(field));
                            break;
                        case TYPE_PICKER:
                            // A picker appears only when there is something to choose. With one
                            // strategy in the list the field becomes a static row; with two or
                            // more it becomes a tappable picker.
                            if (field.rules.isStrategy) {
                                if (strategies.size() > 1)
                                    content.addView(createTransactionPicker(field));
                                else content.addView(createStaticItem(field));
                            } else {
                                // Bank account fields follow the same rule, based on the origin
                                // strategy's bankAccounts count.
                                if (strategy.bankAccounts.size() > 1)
                                    content.addView(createTransactionPicker(field));
                                else content.addView(createStaticItem(field));
                            }
                            break;
                        case TYPE_PICKER_DATE:
                            content.addView(createPickerDate(field));
                            break;
                        case TYPE_TEXT:
                            content.addView(createEditText(field));
                            break;
                        default:
                            // A list, or any other type, shows nothing but still takes an empty
                            // view, so sendForm reads the view added for each field.
                            content.addView(new LinearLayout(context));
                            break;
                    }
                }
                // Called after every field has been added, so the caller gets a complete tree.
                callback.success(scrollView);
            }

            @Override
            public void fail(GBMError error) {
                callback.success(error);
            }
        });
    }

    //region Master Layout
    public ScrollView generateContainer() {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.TRANSPARENT);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout container = new LinearLayout(context);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(container);

        return scrollView;
    }
    //endregion

    //region Layouts Views
    public LinearLayout createHeaderView(GBMField field) {
        LinearLayout headerView = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_transaction, null);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.header_image_view);
        TextView txtTitle = (TextView) headerView.findViewById(R.id.header_text_view);
        txtTitle.setTypeface(CustomeType.getRobotoRegular(context));
        imageView.setImageDrawable(getImage(context, field.icon));
        txtTitle.setText(field.label);

        if (KEY_HEADER_FORM.equals(field.id)) {

          // The stored frequency id is compared case-insensitively with the unique value; a
          // missing "idFrequency" entry would throw here.
          if (((String)depositSettingValues.get("idFrequency")).toLowerCase().equals(GBMDepositFrequency.unique.value.toLowerCase())) {
              // Multiple accounts add the bank account to the instructions, because the picker is
              // shown only in that case.
              if (strategy.bankAccounts.size() > 1) {
                  txtTitle.setText("Para realizar un depósito único selecciona la cuenta bancaria, fecha de depósito y\nel monto a depositar.");
              } else {
                  txtTitle.setText("Para realizar un depósito único selecciona la fecha de depósito y\nel monto a depositar.");
              }
          } else {
              // Editing mode: two frequencies plus stored settings. For example, a monthly
              // schedule with 3 bank accounts shows the text about updating account, amount or
              // period.
              if (frequencies.size() == 2 && depositSettingValues != null) {
                  if (strategy.bankAccounts.size() > 1) {
                      txtTitle.setText("Modifica tu domiciliación de depósito actualizando tu cuenta bancaria,\nel monto o período.");
                  } else {
                      txtTitle.setText("Modifica tu domiciliación de depósito actualizando\nel monto o período.");
                  }
              } else {
                  // New schedule: the text asks for period and amount, plus the account when there
                  // is more than one.
                  if (strategy.bankAccounts.size() > 1) {
                      txtTitle.setText("Para domiciliar tus depósito(s) selecciona tu cuenta bancaria, período y monto a depositar.");
                  } else {
                      txtTitle.setText("Para domiciliar tus depósito(s) selecciona tu período y monto a depositar.");
                  }
              }
          }
        }

        return headerView;
    }

    /**
     * Read-only row for a single choice. Strategy fields show strategy if marked origin and
     * toStrategy otherwise, with a balance line only when the strategy has a position. Bank
     * account fields hide the balance and show the masked account number once bankAccount is set.
     */
    public LinearLayout createStaticItem(GBMField field) {
        LinearLayout staticItemLayout = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.static_item_layout, null);

        TextView titleTextView = (TextView) staticItemLayout.findViewById(R.id.title_text_view);
        TextView itemTitleTextView = (TextView) staticItemLayout.findViewById(R.id.item_title_text_view);
        TextView balanceTextView = (TextView) staticItemLayout.findViewById(R.id.balance_text_view);

        titleTextView.setTypeface(CustomeType.getRobotoRegular(context));
        itemTitleTextView.setTypeface(CustomeType.getRobotoRegular(context));
        balanceTextView.setTypeface(CustomeType.getRobotoRegular(context));

        titleTextView.setText(field.label);

        if (field.rules.isStrategy) {
            if (field.rules.isOrigin) {
                if (strategy != null) {
                    itemTitleTextView.setText(strategy.name);
                    if (strategy.position != null) {
                        balanceTextView.setText(String.format(BALANCE_FORMAT, GBMFormats.getCurrencyFormat(strategy.position.currentBalance)));
                    }
                }
            } else {
                if (toStrategy != null) {
                    itemTitleTextView.setText(toStrategy.name);
                    if (toStrategy.position != null) {
                        balanceTextView.setText(String.format(BALANCE_FORMAT, GBMFormats.getCurrencyFormat(toStrategy.position.currentBalance)));
                    }
                }
            }
        } else {
            balanceTextView.setVisibility(View.GONE);

                if (bankAccount != null) {
                    itemTitleTextView.setText(bankAccount.maskedBankAccountNumber);
                }
        }
        return staticItemLayout;
    }

    /**
     * Tappable row that starts with field.value as its text and shows the chosen destination
     * strategy or bank account once the caller has set it. Strategy rows always show toStrategy,
     * whether or not the field is marked as origin.
     */
    public RelativeLayout createTransactionPicker(final GBMField field) {
        RelativeLayout pickerLayout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.transaction_picker_layout, null);

        TextView titleTextView = (TextView) pickerLayout.findViewById(R.id.title_text_view);
        TextView nameTextView = (TextView) pickerLayout.findViewById(R.id.name_text_view);
        TextView balanceTextView = (TextView) pickerLayout.findViewById(R.id.balance_text_view);

        titleTextView.setTypeface(CustomeType.getRobotoRegular(context));
        nameTextView.setTypeface(CustomeType.getRobotoRegular(context));
        balanceTextView.setTypeface(CustomeType.getRobotoRegular(context));

        titleTextView.setText(field.label);
        nameTextView.setText(field.value);

        if (field.rules.isStrategy) {
            if (toStrategy == null) {
                // INVISIBLE rather than GONE keeps the title's space, so the row height does not
                // jump when a choice appears.
                titleTextView.setVisibility(View.INVISIBLE);
                balanceTextView.setTextColor(context.getResources().getColor(R.color.slate_gray_light));
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                nameTextView.setTextColor(context.getResources().getColor(R.color.slate_gray_dark));
                nameTextView.setText(toStrategy.name);
                balanceTextView.setTextColor(context.getResources().getColor(R.color.slate_gray_dark));
                if (toStrategy.position != null) {
                    balanceTextView.setText(String.format(BALANCE_FORMAT, GBMFormats.getCurrencyFormat(toStrategy.position.currentBalance)));
                }
            }
        } else {
            // Bank account rows never show a balance, chosen or not.
            balanceTextView.setVisibility(View.GONE);
            if (bankAccount == null) {
                titleTextView.setVisibility(View.INVISIBLE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                nameTextView.setTextColor(context.getResources().getColor(R.color.slate_gray_dark));
                nameTextView.setText(bankAccount.bankName);
            }

        }

        // Only the name text is clickable. It asks the listener to show the strategy list or the
        // bank account list, depending on the field rule.
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showList(field.rules.isStrategy);
            }
        });

        return pickerLayout;
    }

    /**
     * Builds the deposit frequency and day entry block in one of three modes chosen from
     * depositSettingValues. A unique deposit hides both segmented groups and uses a
     * calendar-picked date. Editing uses the update group, with position 0 as one day and position
     * 1 as two days, prefilled from stored days. A new schedule uses the deposit group, with
     * position 0 as a date, 1 as one day and 2 as two days. Each group's Boolean tag tells
     * sendForm which meaning its positions have.
     */
    public RelativeLayout createPickerDate(final GBMField field) {
        RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picker_date, null);

        final SegmentedButtonGroup segmentedDepositGroup = (SegmentedButtonGroup) relativeLayout.findViewById(R.id.frequency_depossit_segmented);
        final SegmentedButtonGroup segmentedUpdateDepositGroup = (SegmentedButtonGroup) relativeLayout.findViewById(R.id.frequency_update_depossit_segmented);
        final TextInputLayout inputText = (TextInputLayout) relativeLayout.findViewById(R.id.first_day_input_layout);
        final MaskedEditText firstDayEditText = (MaskedEditText) relativeLayout.findViewById(R.id.first_day_edit_text);
        final LinearLayout firstDayContainer = (LinearLayout) relativeLayout.findViewById(R.id.first_day_container);
        final LinearLayout secondDayContainer = (LinearLayout) relativeLayout.findViewById(R.id.second_day_container);
        final TextView placeHolderTextView = (TextView) relativeLayout.findViewById(R.id.place_holder_text_view);
        final MaskedEditText secondDayEditText = (MaskedEditText) relativeLayout.findViewById(R.id.second_day_edit_text);

        // The keyboard action becomes Next; the listeners below react only to the Done action.
        firstDayEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        secondDayEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // On Done, drops focus and hides the keyboard; returning false lets the default editor
        // action still run.
        firstDayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    firstDayEditText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(firstDayEditText.getWindowToken(), 0);
                }
                return false;
            }
        });

        secondDayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    secondDayEditText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(firstDayEditText.getWindowToken(), 0);
                }
                return false;
            }
        });

        // Both day fields start empty before the mode-specific setup fills or masks them.
        firstDayEditText.setText("");
        secondDayEditText.setText("");
        // sendForm casts the visible group's tag to Boolean, so the deposit group needs a Boolean
        // tag in every mode; false marks the three-position meaning.
        segmentedDepositGroup.setTag(false);
        String frequency = (String)depositSettingValues.get("idFrequency");
        // Unique deposit: with both groups hidden, sendForm finds no visible group and reports
        // position -99.
        if (frequency.toLowerCase().equals(GBMDepositFrequency.unique.value.toLowerCase())) {
            //Ocultar botones segmentados
            segmentedDepositGroup.setVisibility(View.GONE);
            segmentedUpdateDepositGroup.setVisibility(View.GONE);

            //Configurar para depostio unico.
            configDepositDate(firstDayEditText, firstDayContainer, secondDayContainer, inputText, placeHolderTextView);
        } else if (frequencies.size() == 2 && depositSettingValues != null) {
            segmentedDepositGroup.setVisibility(View.GONE);
            segmentedUpdateDepositGroup.setVisibility(View.VISIBLE);
            segmentedUpdateDepositGroup.setPosition(0,false);
            // Both entries must hold Integer values, because the Object to int cast unboxes and
            // fails on null or on any other type.
            final Integer fdValue = ((int)depositSettingValues.get("firstDay"));
            final Integer sdValue = ((int)depositSettingValues.get("secondDay"));

            // Only a stored id equal to the lowercase monthly value selects position 0; any other
            // id is treated as twice a month (position 1) with both days filled.
            if (frequency.equals(GBMDepositFrequency.monthly.value.toLowerCase())) {
                segmentedUpdateDepositGroup.setPosition(0, false);
                preSelectMonthly(firstDayContainer, secondDayContainer, inputText, firstDayEditText, placeHolderTextView);
                // String concatenation turns the stored day into text, for example 15 becomes
                // "15".
                firstDayEditText.setText(""+fdValue);
                secondDayEditText.setText("");
            } else {
                segmentedUpdateDepositGroup.setPosition(1, false);
                preSelectTwiceAMonth(firstDayContainer, secondDayContainer, inputText, firstDayEditText, placeHolderTextView);
                firstDayEditText.setText(""+fdValue);
                secondDayEditText.setText(""+sdValue);
            }
            // True marks the two-position update group for sendForm.
            segmentedUpdateDepositGroup.setTag(true);

            segmentedUpdateDepositGroup.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
                @Override
                public void onClickedButton(int position) {
                    // The clean step removes every filter, and the day checks are added back right
                    // after; in the other order the fields would stay unfiltered.
                    cleanTextFieldsDate(firstDayEditText, secondDayEditText);
                    validateDayNumber(firstDayEditText);
                    validateDayNumber(secondDayEditText);
                    if (listener != null)
                        listener.changeSegmentedPosition(position);
                    if (position == 0) {
                        preSelectMonthly(firstDayContainer, secondDayContainer, inputText, firstDayEditText, placeHolderTextView);
                    } else if (position == 1) {
                        preSelectTwiceAMonth(firstDayContainer, secondDayContainer, inputText, firstDayEditText, placeHolderTextView);
                    }
                    // Switching segments always empties the first day, so an old value cannot
                    // carry into the new mode.
                    firstDayEditText.setText("");
                }
            });
       } else {
            // New schedule: only a segment click configures the fields, so the initial look comes
            // from the inflated layout.
            segmentedDepositGroup.setTag(false);
            segmentedDepositGroup.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
                @Override
                public void onClickedButton(int position) {
                    if (listener != null) {
                        listener.changeSegmentedPosition(position);
                    }

                    cleanTextFieldsDate(firstDayEditText, secondDayEditText);
                    // Position 0 asks for a full date through the calendar; the day filters are
                    // not added back here.
                    if (position == 0) {
                        configDepositDate(firstDayEditText, firstDayContainer, secondDayContainer, inputText, placeHolderTextView);
                    } else if (position == 1) {
                        validateDayNumber(firstDayEditText);
                        validateDayNumber(secondDayEditText);

                        // One-day mode: the first container's weight becomes 2 and the second
                        // container is hidden, the same layout as preSelectMonthly.
                        firstDayContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
                        secondDayContainer.setVisibility(View.GONE);
                        inputText.setHint("Día 1");
                        firstDayEditText.setMask("##");
                        placeHolderTextView.setText("Ej: DD");
                    } else if (position == 2) {
                        validateDayNumber(firstDayEditText);
                        validateDayNumber(secondDayEditText);

                        // Two-day mode: the weight drops to 1 and the second container is shown,
                        // the same layout as preSelectTwiceAMonth.
                        firstDayContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                        secondDayContainer.setVisibility(View.VISIBLE);
                        inputText.setHint("Día 1");
                        firstDayEditText.setMask("##");
                        placeHolderTextView.setText("Ej: DD");
                    }
                    firstDayEditText.setText("");
                }
            });
        }
        return relativeLayout;
    }

    /**
     * Sets the one-day layout: second container hidden, hint "Día", two-digit mask and the "Ej:
     * DD" example.
     */
    public void preSelectMonthly(final LinearLayout firstDayContainer, final LinearLayout secondDayContainer,
                                 final TextInputLayout inputText, final MaskedEditText dayEditText, final TextView textView) {
        firstDayContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        secondDayContainer.setVisibility(View.GONE);
        inputText.setHint("Día");
        dayEditText.setMask("##");
        textView.setText("Ej: DD");
    }

    /**
     * Sets the two-day layout: second container visible, hint "Día 1", same two-digit mask and
     * example.
     */
    public void preSelectTwiceAMonth(final LinearLayout firstDayContainer, final LinearLayout secondDayContainer,
                                     final TextInputLayout inputText, final MaskedEditText dayEditText, final TextView textView) {
        firstDayContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        secondDayContainer.setVisibility(View.VISIBLE);
        inputText.setHint("Día 1");
        dayEditText.setMask("##");
        textView.setText("Ej: DD");
    }

    /**
     * Undoes configDepositDate before a segment change: the calendar touch handler and the icon
     * go, and both fields lose every input filter.
     */
    public void cleanTextFieldsDate(MaskedEditText firstDayEditText, MaskedEditText secondDayEditText) {

        firstDayEditText.setOnTouchListener(null);
        firstDayEditText.setEnabled(false);
        firstDayEditText.setEnabled(true);
        firstDayEditText.setCompoundDrawables(null, null, null, null);
        removeFilters(firstDayEditText);
        removeFilters(secondDayEditText);
    }

    /**
     * Date mode: a calendar icon on the right, a touch release opening the date dialog, the second
     * day hidden, and a day / month / year mask with its example text.
     */
    public void configDepositDate(final MaskedEditText firstDayEditText, final LinearLayout firstDayContainer,
                                  final LinearLayout secondDayContainer, final TextInputLayout inputText, final TextView textView) {
        changeEditTextIcon(firstDayEditText, R.drawable.ic_atm_date_picker);

        firstDayEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Opens on ACTION_UP only, so one tap opens one dialog. Returning false lets the
                // edit text still take focus from the touch.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showCalendar(firstDayEditText);
                }
                return false;
            }
        });

        firstDayContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        secondDayContainer.setVisibility(View.GONE);
        inputText.setHint("Fecha del depósito");
        firstDayEditText.setMask("## / ## / ##");
        textView.setText("Ej: DD / MM / AA");
    }

    /**
     * setFilters replaces the whole array, so this InputFilterMinMax, built with 1 and 31, becomes
     * the only filter and any earlier one, such as a length limit, is dropped.
     */
    public void validateDayNumber(EditText editText) {
        InputFilterMinMax filterMinMax = new InputFilterMinMax(1, 31);
        editText.setFilters(new InputFilter[]{filterMinMax});
    }

    /**
     * An empty array clears every filter on the field.
     */
    public void removeFilters(EditText editText) {
        editText.setFilters(new InputFilter[0]);
    }

    /**
     * Shows a date dialog that opens on today and allows dates from now to one year ahead. The
     * chosen date is written into the field as two-digit day, month and year separated by hyphens,
     * using the Spanish (Mexico) locale.
     */
    public void showCalendar(final MaskedEditText dateEditText) {
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yy", new Locale("es", "MX"));

        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.add(Calendar.YEAR, 1);

        Date minDate = new Date();
        Date maxDate = maxDateCalendar.getTime();

        DatePickerDialog date_picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based, the same as Calendar, so the values pass
                // through unchanged; the time of day stays the current one.
                newDate.set(year, monthOfYear, dayOfMonth);
                dateEditText.setText(dateFormatter.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The minimum is the current moment, so past days cannot be picked.
        date_picker.getDatePicker().setMinDate(minDate.getTime());
        date_picker.getDatePicker().setMaxDate(maxDate.getTime());
        date_picker.getDatePicker().setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
        date_picker.show();
    }

    /**
     * setCompoundDrawables draws a drawable only with the bounds it already has, so they are set
     * first: 30 by 30 pixels at the origin, with 20 pixels of padding between icon and text.
     */
    public void changeEditTextIcon(EditText editText, int icon) {
        Drawable drawable = context.getResources().getDrawable(icon);
        editText.setCompoundDrawablePadding(VIEW_SPACE * 2);
        drawable.setBounds(NO_VIEW_SPACE, NO_VIEW_SPACE, VIEW_SPACE * 3, VIEW_SPACE * 3);
        editText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Builds a labelled text input. It fills in any prefill matching the field id, picks the
     * keyboard from rules.input, applies the length and digit rules, and for money inputs adds a
     * watcher that keeps the text formatted as currency.
     */
    public RelativeLayout createEditText(final GBMField field) {
        RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_edit_text, null);
        final TextInputLayout textInput = (TextInputLayout) relativeLayout.findViewById(R.id.text_input_layout);
        final EditText editText = textInput.getEditText();
        final TextView currencyTextView = (TextView) relativeLayout.findViewById(R.id.currency_text_view);
        final TextView infoTextView = (TextView) relativeLayout.findViewById(R.id.info_text_view);

        textInput.setHint(field.label);
        editText.setTypeface(CustomeType.getRobotoRegular(context));
        currencyTextView.setTypeface(CustomeType.getRobotoRegular(context));
        String prefilledText = null;
        // A switch on a String throws on null, so field.id must be non-null here.
        switch (field.id) {
            case KEY_TEXT_REFERENCE:
                prefilledText = txtReference;
                break;
            case KEY_TEXT_CONCEPT:
                prefilledText = txtConcept;
                break;
            case KEY_TEXT_AMOUNT:
                prefilledText = textAmount;
                break;
        }
        // The currency label follows whether prefill text exists, whatever the input type; the
        // money watcher later updates it as text changes.
        if(prefilledText != null) {
            currencyTextView.setVisibility(View.VISIBLE);
            editText.setText(prefilledText);
        } else {
            currencyTextView.setVisibility(View.GONE);
        }
        // Money inputs get no clear icon. For other inputs the icon is attached while the field
        // has focus and removed when it loses focus.
        if (field.rules.input.equals(INPUT_MONEY) || field.rules.input.equals(INPUT_MONEY_DEPOSIT)) {
        } else {
            final Drawable clearImage = context.getResources().getDrawable(R.drawable.clear);
            // Bounds are required for setCompoundDrawables to draw the icon; here it is 32 by 32
            // pixels.
            clearImage.setBounds(NO_VIEW_SPACE, NO_VIEW_SPACE, BUTTON_SIZE, BUTTON_SIZE);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        editText.setCompoundDrawables(null, null, null, null);
                    } else {
                        editText.setCompoundDrawables(null, null, clearImage, null);
                    }
                }
            });

        }
        // An input value not listed here keeps the input type from the inflated layout.
        switch (field.rules.input) {
            case INPUT_STRING:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case INPUT_MONEY:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INPUT_MONEY_DEPOSIT:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                infoTextView.setVisibility(View.VISIBLE);
                // The info text shows the deposit limits and the origin strategy's CLABE, so
                // strategy must be set for deposit amount fields.
                infoTextView.setText(Html.fromHtml("<font color=#bccacf>El mínimo para depositar es de <b>$100 MXN</b> y el máximo es de <b>$50,000 MXN</b>. Si deseas realizar un depósito mayor puedes hacerlo por medio de la cuenta CLABE de la estrategia: </font> <font color=#48ca96>" + strategy.CLABE + "</font>"));

                break;
            case INPUT_NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INPUT_MAIL:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case INPUT_PASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
        }

        // Only a positive max adds a length limit; 0 or less leaves the filters as they are.
        if (field.rules.max > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.rules.max)});
        }

        // The key listener limits typing to the characters in rules.digits, and setRawInputType
        // then changes the keyboard shown without replacing that key listener.
        if (!GBMWebApiUtils.isEmpty(field.rules.digits)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(field.rules.digits));
            editText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }

        // Any touch first clears a red error hint back to gray and restores the label. A release
        // at or beyond the right padding edge, where the clear icon sits, is consumed, so the edit
        // text does not handle that touch.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (editText.getCurrentHintTextColor() == Color.RED) {
                    editText.setHintTextColor(BASE_GRAY_COLOR);
                    editText.setHint("");
                    textInput.setHint(field.label);
                }


                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getRawX() >= (editText.getRight() - editText.getTotalPaddingRight())) {
                        return true;
                    }
                }

                return false;
            }
        });

        // Money entry treats the typed digits as cents. For example, typing 7 after "$1,234.56"
        // gives "$1,234.567", which fails the pattern, so its digits 1234567 become 12345.67 and
        // are written back through GBMFormats.getCurrencyFormat.
        if (field.rules.input.equals(INPUT_MONEY) || field.rules.input.equals(INPUT_MONEY_DEPOSIT)) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Text that already looks like a formatted amount is left alone; this also
                    // stops the reformatted text from being processed again.
                    if (charSequence.toString().matches("^\\$(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?$")) {

                    } else {
                        String userInput = "" + charSequence.toString().replaceAll("[^\\d]", "");
                        if (userInput.length() > 0) {
                            currencyTextView.setVisibility(View.VISIBLE);
                            Float in = Float.parseFloat(userInput);
                            float percen = in / 100;
                            String currencyStr = GBMFormats.getCurrencyFormat(percen);
                            // The watcher is removed during setText so its own change does not
                            // call it again, the cursor is moved to the end, and the watcher is
                            // added back.
                            editText.removeTextChangedListener(this);
                            editText.setText(currencyStr);
                            editText.setSelection(editText.getText().length());
                            editText.addTextChangedListener(this);
                        } else {
                            currencyTextView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after each change, so the currency label always follows whether the
                    // field is empty.
                    if (editText.getText().length() > 0) {
                        currencyTextView.setVisibility(View.VISIBLE);
                    } else {
                        currencyTextView.setVisibility(View.GONE);
                    }
                }
            });
        }
        return relativeLayout;
    }

    /**
     * Builds the submit button, which always calls listener.sendForm. A unique deposit relabels
     * both buttons and makes the secondary one go back to deposit settings. Editing, with two
     * frequencies, relabels them and makes the secondary one cancel the schedule. Otherwise the
     * label is field.label and the secondary button keeps its inflated state.
     */
    public RelativeLayout createActionButton(GBMField field) {
        RelativeLayout buttonLayout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_button, null);
        final Button actionButton = (Button) buttonLayout.findViewById(R.id.action_button);
        final TextView cancelButton = (TextView) buttonLayout.findViewById(R.id.cancel_button);
        actionButton.setText(field.label);
        String typeButton = "normal_action";
        // Without an "idFrequency" entry the button stays in "normal_action" and no secondary
        // handler is set.
        if (depositSettingValues.get("idFrequency") != null) {
          if (((String) depositSettingValues.get("idFrequency")).toLowerCase().equals(GBMDepositFrequency.unique.value.toLowerCase())) {
              actionButton.setText("Realizar depósito único");
              cancelButton.setText("Ver mis depósitos programados");
              typeButton = "unique_action";
          } else if (frequencies.size() == 2) {
              actionButton.setText("Guardar cambios");
              cancelButton.setText("Cancelar programación");
              typeButton = "update_action";
          }
          if (!typeButton.equals("normal_action")) {
              cancelButton.setVisibility(View.VISIBLE);
              // A final copy is needed so the anonymous click listener can capture the chosen
              // type.
              final String finalTypeButton = typeButton;
              cancelButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      if (finalTypeButton.equals("unique_action")) {
                          listener.backDepositSettings();
                      } else if (finalTypeButton.equals("update_action")) {
                          listener.cancelDeposit();
                      }
                  }
              });
          }
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.sendForm(actionButton);
            }
        });

        return buttonLayout;
    }

    /**
     * Builds a horizontal radio group with one button per dataSet entry, the first one checked.
     * The change listener does nothing and sendForm adds nothing for groups, so the choice is not
     * returned.
     */
    public RadioGroup createRadioGroup(GBMField field) {
        RadioGroup radioGroup = new RadioGroup(context);
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioParams.setMargins(VIEW_SPACE, VIEW_SPACE, VIEW_SPACE, 0);
        radioGroup.setLayoutParams(radioParams);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        boolean isFirstOption = true;
        // An empty dataSet gives an empty group with nothing checked.
        for (GBMField.GBMDataSet item : field.dataSet) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setText(item.value);
            radioButton.setTextColor(context.getResources().getColor(R.color.gray_color));
            if (isFirstOption == true) {
                radioButton.setChecked(true);
                isFirstOption = false;
            }

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                }
            });

            radioGroup.addView(radioButton);
        }

        return radioGroup;
    }

    /**
     * Shows the label as placeholder and tags the date text with CHOOSE. The click handler does
     * nothing, so the text and tag keep those values unless something else changes them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public RelativeLayout creteDateButton(GBMField field) {
        RelativeLayout calendarButton = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_button, null);
        TextView placeHolder = (TextView) calendarButton.findViewById(R.id.place_holder_text_view);
        TextView dateTextView = (TextView) calendarButton.findViewById(R.id.date_text_view);
        placeHolder.setText(field.label);
        dateTextView.setTag(CHOOSE);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return calendarButton;
    }

    //endregion

    public HashMap sendForm(GBMForm form, ScrollView view) {
        HashMap inputs = null;
        try {
            LinearLayout container = (LinearLayout) view.getChildAt(0);
            inputs = new HashMap();
            for (int i = 0; i < container.getChildCount(); i++) {
                // Relies on child i having been built from form.fields.get(i); a container with
                // more children than fields throws, and the method then returns null.
                GBMField field = form.fields.get(i);
                // Every builder returns a ViewGroup, and the empty views added for other types are
                // LinearLayouts, so this cast holds for views built by getFieldsForForm.
                ViewGroup inputView = (ViewGroup) container.getChildAt(i);
                switch (field.type) {
                    case TYPE_STATIC:
                        // The origin strategy is stored even when it is null. A non-origin
                        // strategy is stored only when set, and a non-origin bank account field
                        // adds nothing.
                        if (field.rules.isStrategy) {
                            if (field.rules.isOrigin) {
                                inputs.put(field.id, strategy);
                            } else {
                                if (toStrategy != null) inputs.put(field.id, toStrategy);
                            }
                        } else {
                            if (field.rules.isOrigin) {
                                if (bankAccount != null) inputs.put(field.id, bankAccount);
                            }
                        }
                        break;
                    case TYPE_PICKER_DATE:
                        // Expects child 0 to hold the SegmentedButtonGroups and child 1 the day
                        // row, whose two containers each start with a TextInputLayout.
                        if (inputView.getChildAt(0) instanceof LinearLayout) {
                            SegmentedButtonGroup selectedButton = null;
                            LinearLayout segmentedButtonLayout = (LinearLayout)inputView.getChildAt(0);
                            // Takes the first visible group. In unique mode both groups are
                            // hidden, so none is found.
                            for (int itemIndex = 0; itemIndex < segmentedButtonLayout.getChildCount(); itemIndex++) {
                                SegmentedButtonGroup button = (SegmentedButtonGroup)segmentedButtonLayout.getChildAt(itemIndex);
                                if (button.getVisibility() == View.VISIBLE) {
                                    selectedButton = button;
                                    break;
                                }
                            }
                            LinearLayout datePickerLayout = (LinearLayout) inputView.getChildAt(1);
                            LinearLayout firstDayContainer = (LinearLayout) datePickerLayout.getChildAt(0);
                            LinearLayout secondDayContainer = (LinearLayout) datePickerLayout.getChildAt(1);
                            EditText firstDay = ((TextInputLayout) firstDayContainer.getChildAt(0)).getEditText();
                            EditText secondDay = ((TextInputLayout) secondDayContainer.getChildAt(0)).getEditText();

                            if (selectedButton != null) {
                                int position = selectedButton.getPosition();
                                inputs.put("position", position);
                                // True is the update group, where 0 means one day and 1 means two
                                // days. False is the deposit group, where 0 and 1 send one value
                                // and 2 sends two. For example, deposit position 2 with days 5 and
                                // 20 gives position 2, first_day "5" and second_day "20".
                                if ((Boolean)selectedButton.getTag()) {
                                    if (position == 0) {
                                        inputs.put("first_day", firstDay.getText().toString());
                                    }  else if (position == 1) {
                                        inputs.put("first_day", firstDay.getText().toString());
                                        inputs.put("second_day", secondDay.getText().toString());
                                    }
                                } else {
                                    if (position == 0) {
                                        inputs.put("first_day", firstDay.getText().toString());
                                    } else if (position == 1) {
                                        inputs.put("first_day", firstDay.getText().toString());
                                    } else if(position == 2) {
                                        inputs.put("first_day", firstDay.getText().toString());
                                        inputs.put("second_day", secondDay.getText().toString());
                                    }
                                }

                            } else {
                                // -99 marks the unique deposit, with first_day holding the
                                // calendar-picked date text.
                                inputs.put("position", -99);
                                inputs.put("first_day", firstDay.getText().toString());
                            }
                        }
                    break;
                    case TYPE_TEXT:
                        // An empty required field records only KEY_ERROR_EDIT_TEXT and leaves its
                        // own id out; a field that is not required is stored even when empty.
                        if (inputView.getChildAt(0) instanceof TextInputLayout) {
                            TextInputLayout inputLayout = (TextInputLayout) inputView.getChildAt(0);
                            String str = inputLayout.getEditText().getText().toString();
                            if (field.rules.required) {
                                if (str.length() == 0) {
                                    inputs.put(KEY_ERROR_EDIT_TEXT, field.id);
                                } else {
                                    inputs.put(field.id, str);
                                }
                            } else {
                                inputs.put(field.id, str);
                            }
                        }
                        break;
                    case TYPE_PICKER:
                        // Same as static strategy rows, but a bank account is stored whether or
                        // not the field is marked as origin.
                        if (field.rules.isStrategy) {
                            if (field.rules.isOrigin) {
                                inputs.put(field.id, strategy);
                            } else {
                                if (toStrategy != null) inputs.put(field.id, toStrategy);
                            }
                        } else {
                            if (bankAccount != null)
                                inputs.put(field.id, bankAccount);
                        }
                        break;
                    case TYPE_GROUP:
                        break;
                    case TYPE_BUTTON:
                        break;
                    case TYPE_DATE:
                        // A required date still showing its label counts as missing; otherwise the
                        // date text's tag goes through DecimalDefaultFormat.formatDate.
                        if (inputView.getChildAt(1) instanceof TextView) {
                            TextView dateTextView = (TextView) inputView.getChildAt(1);
                            if (field.rules.required) {
                                if (dateTextView.getText().equals(field.label)) {
                                    inputs.put(KEY_ERROR, field.id);
                                } else {
                                    inputs.put(field.id, DecimalDefaultFormat.formatDate(dateTextView.getTag().toString()));
                                }
                            } else {
                                inputs.put(field.id, DecimalDefaultFormat.formatDate(dateTextView.getTag().toString()));
                            }
                        }
                        break;
                    case TYPE_LIST:
                        break;
                }
            }
            return inputs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //region Other Methods

    public static Drawable getImage(Context context, String imgStr) {
        // getIdentifier returns 0 for a name with no drawable, and getDrawable(0) then throws
        // Resources.NotFoundException.
        final int imgId = context.getResources().getIdentifier(imgStr, "drawable", context.getPackageName());
        return context.getResources().getDrawable(imgId);
    }
    //endregion

    public interface Listener {
        /**
         * Called from a picker tap: true asks for the strategy list, false for the bank account
         * list.
         */
        void showList(boolean isStrategy);

        /**
         * Receives the new segment index from whichever segmented group is active in
         * createPickerDate.
         */
        void changeSegmentedPosition(int position);

        /**
         * Receives the pressed submit button; the host is expected to call sendForm to collect
         * values.
         */
        void sendForm(Button button);

        /**
         * Secondary button action in unique deposit mode.
         */
        void backDepositSettings();
        /**
         * Secondary button action when editing an existing schedule.
         */
        void cancelDeposit();
    }
}
