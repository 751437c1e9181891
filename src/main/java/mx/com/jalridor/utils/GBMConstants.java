/*
 * Central table of the app's fixed values: Spanish on-screen text, String.format patterns with %s
 * placeholders, storage keys, integer codes, colour strings and label arrays. Every field is
 * public static final and the class has no methods, so other classes read the values directly by
 * name. GBMStringUtils and GBMTwoFactorAuthenticationHandler take their labels, messages and the
 * stored-password key from here. Changing a value changes what those screens show or which stored
 * entry they read.
 */
package mx.com.jalridor.utils;

public class GBMConstants {

    /**
     * User-facing labels and messages are shown exactly as written here, so editing a value
     * changes the on-screen text wherever the field is read.
     */
    public final static String LOGIN_TITLE = "Inicia sesión";
    public final static String READY_TITLE = "¡Listo!";
    public final static String GO_TO_SUMMARY = "IR A RESUMEN";
    /**
     * Contains <B> tags, so it reads correctly only when passed through an HTML renderer such as
     * Html.fromHtml; shown as plain text, the tags appear literally.
     */
    public final static String SUCCESS_SIGN_UP_MESSAGE = "Ya eres parte de JalriDor, solo falta que actives tu cuenta dando <B>click en el link que te enviamos al correo </B>que registraste.";
    public final static String SUCCESS_PASSWORD = "Tu contraseña se cambió de manera satisfactoria.";
    public final static String ERROR_PASSWORD_INCORRECT = "La contraseña actual no coicide.";
    public final static String ERROR_PASSWORD_REQUEST = "Ocurrio un error al actualizar la contraseña.";
    /**
     * Describes the rule GBMStringUtils.validatePassword checks: at least 8 characters, one
     * uppercase A–Z letter and one digit. Change both together so the message matches the check.
     */
    public final static String ERROR_PASSWORD_NOT_COMPLETE = "Las contraseñas deben contener como mínimo 8 caracteres, 1 mayúscula y 1 dígito.";
    public final static String ERROR_PASSWORD_EMPTY_FIELD = "Debes de llenar todos los campos.";
    public final static String REGISTER_FINGER_TITLE = "Registra tu huella";
    public final static String ACCEPT_MESSAGE = "Aceptar";
    public final static String USE_FINGERPRINT_TO_LOGIN = "Coloca tu dedo sobre el lector de huella para iniciar sesión";
    public final static String USE_FINGERPRINT_TO_CONFIG = "Coloca tu dedo sobre el lector de huella para configurar Fingerprint";
    public final static String CAMERA_PERMISSIONS_TITLE = "Acceso a la cámara";
    public final static String CAMERA_PERMISSIONS_MESSAGE = "Permitir que JalriDor acceda a la cámara de mi dispositivo para poder escanear mi tarjeta";
    public final static String CANCEL_MESSAGE = "Cancelar";
    public final static String NOT_NOW = "Ahora no";
    public final static String LATER = "Más tarde";
    public final static String ALLOW = "Permitir";
    public final static String CONFIG_ROW_CONFIG_FINGER_PRINT = "Configuración de fingerprint";
    public final static String CONFIG_ROW_CHANGE_PASSWORD = "Cambiar contraseña";
    public final static String INVESTMENT_FUNDS_TITLE = "Fondos de inversión";
    public final static String CONTRACTS_TITLE = "Contratos";
    public final static String PETTY_CASH_TITLE = "Caja chica";
    /**
     * Patterns for String.format. CREATION_FORMAT and SETTLEMENT_FORMAT take one argument. The two
     * START_END variants take two arguments, start first and settlement second, and differ only in
     * using spaces or a line break between them.
     */
    public final static String CREATION_FORMAT = "Inicio %s";
    public final static String SETTLEMENT_FORMAT = "Liquidación %s";
    public final static String START_END_FORMAT = "Inicio %s   Liquidación %s";
    public final static String START_END_FORMAT_LINE_BREAK = "Inicio %s\nLiquidación %s";
    /**
     * Takes three arguments, separated by fixed runs of spaces.
     */
    public final static String PLUSMINUS_PETTY_CASH_FORMAT = "%s     %s    %s";
    public final static String FUND_EQUITY_TITLE = "FONDO DE RENTA VARIABLE MEXICANA";
    public final static String FUND_HITORY_DEBT_TITLE = "DE RENTABILIDAD HISTÓRICA*";
    /**
     * These two titles end in a line break, unlike the other fund titles, so any text appended
     * after them starts on a new line.
     */
    public final static String FUND_OF_FUNDS_TITLE = "FONDO DE FONDOS\n";
    public final static String FUND_DEBT_TITLE = "FONDO DE DEUDA\n";
    /**
     * Key strings: each distinct value names a separate stored entry, so changing a value leaves
     * data saved under the old key unread.
     */
    public final static String USER_KEY = "user_key";
    public final static String USER_NAME_KEY = "user_name_key";
    /**
     * GBMTwoFactorAuthenticationHandler reads the stored password from GBMCipherPreferences under
     * this key. Its value is close to USER_KEY's value but not equal to it, so the two keys are
     * not interchangeable.
     */
    public final static String PASSWORD_KEY = "userKey";
    public final static String FIRST_LOGIN = "first_login";
    public final static String SESSION_DID_EXPIRE = "sessionDidExpire";
    public final static String KEY_CURRENT_CONTRACT = "CurrentContract";
    public final static String USER_CONTRACT_ID = "user_contract_id";
    /**
     * Kept as ints so they can be compared directly with integer codes.
     */
    public final static int ERROR_CODE_RELOGIN = 1012;
    public final static String ERROR_DAD_STRATEGY = "No puedes hacer transferencias hacia la misma estrategia";
    public final static String ERROR_BAD_AMOUNT = "Monto incorrecto.";
    public final static String ERROR_BAD_AMOUNT_WITHDRAWAL = "Debes agregar un monto a retirar";
    public final static String ERROR_BAD_AMOUNT_DEPOSIT = "Debes agregar un monto a depósitar";
    public final static String ERROR_BAD_AMOUNT_TRANSFER = "Debes agregar un monto a transferir";
    public final static String ERROR_INSUFFICIENT_AMOUNT_WITHDRAWAL = "No tienes fondos suficientes para retirar";
    public final static String ERROR_INSUFFICIENT_AMOUNT_TRANSFER = "No tienes fondos suficientes para transferir";
    public final static String ERROR_NO_STRATEGY_SELECTED = "Debes seleccionar una estrategia de destino";
    public final static String ERROR_NO_BANK_SELECTED = "Debes seleccionar una cuenta de destino";
    public final static int ERROR_CODE_SERVER_UNAVAILABLE = 1013;
    /**
     * Three separate codes share one name stem, so a check meant to treat them alike must test all
     * three.
     */
    public final static int ERROR_BD_USER1 = 1002;
    public final static int ERROR_BD_USER2 = 3003;
    public final static int ERROR_BD_USER3 = 3001;
    /**
     * Built by compile-time concatenation, so the embedded line break is part of the constant.
     */
    public final static String BAD_USER_ERROR = "Tu usuario o contraseña son incorrectos.\n" +
            "Por favor, intenta nuevamente.";
    public final static String ACCOUNT_BLOKED = "Bloqueo de cuenta";
    public final static String ACCOUNT_IN_PROCESS = "¡Cuenta en proceso de verificación!";
    public final static String ACCOUNT_PENDING_ALERT_MESAGE = "Ahora tu cuenta está en proceso de verificación. Este proceso podría tomar de 1 a 2 días hábiles.";
    public final static String ACCOUNT_BLOCKED_ALERT_MESAGE = "Por favor comunícate a nuestro\nCentro de Relación con Inversionistas\n" +
            "al número 01800 555 0199 en donde con gusto uno de nuestros asesores te ayudará.";
    public final static String ACCOUNT_BLOCKED = "¡Cuenta bloqueada!";
    public final static String OK_MESSAGE = "OK";
    public final static String CLOSE_MESSAGE = "Salir";
    /**
     * Lowercase tokens rather than display text, so changing their spelling changes the result of
     * any comparison against them.
     */
    public final static String PERCENTAGE_FORMAT = "percentage";
    public final static String CURRENCY_FORMAT = "currency";
    public final static String DECIMAL_FORMAT = "decimal";
    public final static String REGISTER_DEVICE_TOKEN = "register_device_token";
    public final static String EMPTY_STRATEGY_NAME = "Debes agregar el nombre de tu estrategia.";
    public final static String OTHER_TRANSFERL = "Realizar otra transferencia";
    public final static String EXIT_FUNDS = "Salir de JalriDor";
    public final static String OTHER_WITHDRAWAL = "ACEPTAR";
    public final static String TO_CALL = "Llamar";
    /**
     * Written as a tel: URI, the form dialer intents expect. CALL_CENTER_NUMBER holds the same
     * digits spaced for display.
     */
    public final static String CALL_CENTER = "tel:018005550199";
    public final static String CALL_CENTER_NUMBER = "01800 555 0199";
    /**
     * Includes the trailing equals sign, so whatever follows it in a string is the token value
     * itself.
     */
    public final static String ACTIVATION_TOKEN_KEY = "token=";
    public final static String DEFAULT_TITLE_ERROR = "¡Oops!";
    public final static String REQUEST_ERROR = "Error al cargar los datos";
    public final static String STRATEGY_CREATION_SUCCESS = "Tu estrategia fue creada con éxito";
    public final static String TO_BANK_ACCOUNT = "Cuenta de destino:";
    public final static String TO_STRATEGY = "Estrategia de destino:";
    public final static int SCAN_CARDIO_REQUEST_CODE = 1003;
    public final static long DELAY_KEYBOARD = 1500;
    public final static int DOT_TIME = 600;
    public final static int DOT_NUMBER = 3;
    /**
     * Held as an int rather than a char because the value is above 0xFFFF and does not fit in one
     * Java char. It has to be turned into characters, for example with Character.toChars, before
     * it can be shown.
     */
    public static final int CLAPS_EMOTICON = 0x1F44F;
    public static final String GOOD_JOB = "¡Bien hecho!";
    /**
     * Identifiers for side-menu entries rather than labels; each value is distinct.
     */
    public final static String SIDE_MENU_START = "dasboard";
    public final static String SIDE_MENU_PRIVACY = "privacy";
    public final static String SIDE_MENU_TERMS = "terms";
    public final static String SIDE_BANK_ACCOUNTS = "bank_accounts";
    public final static String SIDE_MENU_CHANGE_PASSWORD = "change_password";
    public final static String SIDE_MENU_FINGER_PRINT = "finger_print";
    public final static String STRATEGIES_TITLE = "Estrategia de destino";
    /**
     * Array fields are final only as references, so their elements can still be reassigned at run
     * time. Each label's index is fixed by its position in the initializer.
     */
    public final static String[] TRANSACTIONS = {"DEPOSITAR", "RETIRAR", "TRANSFERIR"};
    public final static String[] FUND_TYPES = {"F. Renta V.", "F. Deuda", "F. Fondos"};
    public final static String FILTERS_TITLE = "Mostrar";
    public final static String AUTHENTICATION = "Autenticación";
    public final static String AUTHENTICATION_PASSWORD = "Password";
    public final static String AUTHENTICATION_PASSWORD_MESSAGE = "Por seguridad ingresa tu contraseña";
    public final static String AUTHENTICATION_FINGER_PRINT_MESSAGE = "Por seguridad coloca tu dedo sobre el lector de huella.";
    public final static String AUTHENTICATION_BLOKED_ACCOUNT = "Por intentos fallidos al autenticar tu contraseña se bloqueó la cuenta. " +
            "Podrás activarla después de 20 minutos o puedes comunicarte a nuestra área de " +
            "Relación con Inversionistas al\nnúmero 55 55 01 99.";
    public final static String AUTHENTICATION_BAD_PASSWORD = "Contraseña incorrecta";
    public final static String BANK_ACCOUNTS_TITLE = "Cuenta de destino";
    public final static String FROM_STRATEGY_TITLE = "Estrategia de origen:";
    public final static String BANK_ACCOUNT_BLOCKED = "Cuenta bloqueada";
    /**
     * Uses <br> and a <font color> tag, so it needs HTML rendering.
     * BANK_ACCOUNT_BLOCKED_START_MESSAGE uses line breaks for plain text instead.
     */
    public final static String BANK_ACCOUNT_BLOCKED_CARD_MESSAGE = "Lo sentimos, tu cuenta fue bloqueada." +
            "<br>Por favor comunícate a nuestro Centro de Relación con<br>" +
            "Inversionistas al número <font color=#54d1a7>01800 555 0199</font> en donde con gusto uno de nuestros asesores te ayudará.";
    public final static String BANK_ACCOUNT_PENDING = "Cuenta en proceso de\nverificación";
    public final static String BANK_ACCOUNT_PENDING_MESSAGE = "Tu cuenta está en proceso de verificación.\nEste proceso podría tomar de\n1 a 2 días hábiles.";
    /**
     * The start message ends with a line break and this end piece begins with a space. Text joined
     * between them therefore starts the last line and is followed by a space.
     */
    public final static String BANK_ACCOUNT_BLOCKED_END_MESSAGE = " en donde con gusto uno de nuestros asesores te ayudará.";
    public final static String BANK_ACCOUNT_BLOCKED_START_MESSAGE = "Lo sentimos, tu cuenta fue bloqueada.\n" +
            "Por favor comunícate a nuestro Centro \n" +
            "de Relación con Inversionistas al número\n";
    public final static String SEPARATOR_INDICATOR = "-";
    public final static String EMPTY_STRING = "";
    public final static int ROTATED_POSITION = 180;
    public final static int INITIAL_POSITION = 0;
    /**
     * Each START/END pair shares its last six hex digits and differs only in the first two.
     */
    public final static String DOT_COLOR_START = "#40ADB7BF";
    public final static String DOT_COLOR_GREEN_START = "#4054D1A7";
    public final static String DOT_COLOR_END = "#FFADB7BF";
    public final static String DOT_COLOR_GREEN__END = "#FF54D1A7";
    /**
     * Fixed-order tab and filter labels; FILTERS_PERFORMANCE has four entries, one per period.
     */
    public final static String CHARTS_FRAGMENTS[] = {"Distribución real", "Comportamiento"};
    public final static String FILTERS_PERFORMANCE[] = {"Últimos 6 meses", "Último año","Últimos 3 años", "Últimos 6 años"};
    /**
     * GBMStringUtils.getPlusMinusMessage returns HANDICAP for negative values and CAPITAL_GAIN for
     * zero and positive values.
     */
    public final static String HANDICAP = "Minusvalía";
    public final static String CAPITAL_GAIN = "Plusvalía";
    public final static String EQUITY_TYPE_TITLE = "Renta Variable";
    public final static String FUND_EQUITY_TITLE_LC = "Fondo de renta variable";
    public final static String DEBT_TYPE_TITLE = "Deuda";
    public final static String FUND_DEBT_TITLE_LC = "Fondo de deuda";
    public final static String FUND_OF_FUNDS_TYPE_TITLE = "Fondos";
    public final static String FUND_OF_FUNDS_TITLE_LC = "Fondo de fondos";
    /**
     * Single-argument patterns: the %s receives the value shown after the fixed prefix.
     */
    public final static String CLABE_FORMAT = "CLABE. %s";
    public final static String CONGRATULATIONS_FORMAT = "¡Felicidades! %s";
    public final static String FUND_CONCERNING_TITLE = "Referente";
    public final static String CLABE_ACCOUNT = "Cuenta CLABE";
    public final static String CARD_NUMBER = "Número de tarjeta";
    public static final String CONFIG_SECTION_ACCOUNT = "Cuenta";
    public static final String CONFIG_SECTION_SYSTEM = "Sistema";
    /**
     * Lowercase tokens with no display role; any comparison sees their values, not the field
     * names.
     */
    public static final String FONDOS_PROD = "prod";
    public static final String FONDOS_UAT = "uat";
    public static final String FONDOS_DEV = "dev";
    public static final String FONDOS_UAT_QA = "uatqa";
    public static final String FONDOS_SIT = "sit";

}
