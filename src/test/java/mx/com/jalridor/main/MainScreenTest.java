package mx.com.jalridor.main;

import org.junit.Test;

import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.activities.GBMMainActivity;

public class MainScreenTest extends FundsTestCase {

    @Test
    public void explore() {
        GBMMainActivity main = loginAsSeededUser();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("position")));
        for (int i = 0; i < 20; i++) waitFor(() -> true);
        System.out.println("TEXTS " + screenTexts(main));
        System.out.println("REQS " + server.requests());
    }
}
