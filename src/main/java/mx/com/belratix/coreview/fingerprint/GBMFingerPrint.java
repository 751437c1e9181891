package mx.com.belratix.coreview.fingerprint;

public class GBMFingerPrint {

    public static GBMFingerPrint instance = null;

    /**
     * Retorna la instancia estática de la clase que permite su uso para todo el SDK.
     * @return Instancia estática
     */
    public static GBMFingerPrint sharedInstance() {
        if (instance == null)
            instance = new GBMFingerPrint();

        return instance;
    }

    public boolean isFPLoggedIn;
    public boolean allowInterfaces;

    public GBMFingerPrint() {
        this.isFPLoggedIn = false;
        this.allowInterfaces = true;
    }
}
