package mx.com.jalridor.start;

import android.content.Intent;
import android.net.Uri;

import com.gallavan.webapi.GBMUserAccount;

import org.junit.Test;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends FundsTestCase {

    @Test
    public void splashEndsOnTheLoginForm() {
        GBMLoginActivity login = openLogin(null);
        assertNotNull(login.findViewById(R.id.email));
        assertNotNull(login.findViewById(R.id.password));
        assertTrue(screenTexts(login).contains(login.getString(R.string.action_sign_in)));
    }

    @Test
    public void activationLinkKeepsTheTokenAndPlainStartClearsIt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fondos.jalridor.com.mx/activation?token=abc"));
        GBMLoginActivity login = openLogin(link);
        assertEquals("abc", GBMUserAccount.sharedInstance().activationToken);
        assertTrue(screenTexts(login).contains(login.getString(R.string.action_activate_account)));

        openLogin(null);
        assertNull(GBMUserAccount.sharedInstance().activationToken);
    }
}
