/*
 * Robolectric tests of a strategy's detail screens, run against a seeded fake server through the
 * shared test case's helpers. openRetiro logs in, taps the top dashboard card, waits for the
 * summary list and stores the activity in main, so each test that uses main must call openRetiro
 * first. The tests then read row texts and open modals for a transaction's detail, the equity
 * funds and the period filter. They also check the pie and line charts, copying the CLABE, dates
 * in a Mexico time zone, and state kept across recreation. server.requests() shows which API calls
 * were made and how many.
 */
package mx.com.jalridor.strategy;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mx.com.belratix.coreview.charts.GBMCharts;
import mx.com.belratix.coreview.charts.lib.charts.Chart;
import mx.com.belratix.coreview.charts.lib.charts.PieChart;
import mx.com.belratix.coreview.charts.lib.data.DataSet;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;
import mx.com.jalridor.FundsTestCase;
import mx.com.jalridor.R;
import mx.com.jalridor.activities.GBMMainActivity;
import mx.com.jalridor.activities.GBMModalActivity;
import mx.com.jalridor.views.GBMLinePerformanceChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StrategyDetailTest extends FundsTestCase {

    /**
     * Contract and strategy ids of the seeded Retiro strategy; they key server.transactions and
     * server.balance and appear in request paths such as contracts/21873/strategies/2.
     */
    private static final long CONTRACT = 21873, RETIRO = 2;
    /**
     * The exact request line of a transaction page; transactionRequests counts how often it
     * appears.
     */
    private static final String TRANSACTIONS = "POST api/transactions/get/";

    /**
     * Set by openRetiro and replaced when a test recreates the activity, so later lookups reach
     * the live instance.
     */
    private GBMMainActivity main;

    @Test
    public void summaryShowsThePositionAndPagesTheHistory() {
        RecyclerView list = openRetiro();
        // Row 0 is the summary card with the name, CLABE, invested amount, gain, yield and
        // balance.
        List<String> card = row(list, 0);
        assertTrue(card.containsAll(Arrays.asList("Retiro", "CLABE. 646180218730000022",
                "$143,235.90 MXN", "$6,755.42 MXN", "4.72%", "$149,991.32 MXN")));
        // Summary, header and the first page of 10, the newest first.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Últimos 10 movimientos"), row(list, 1));
        assertTrue(row(list, 2).containsAll(Arrays.asList("Depósito", "$10,000.00 MXN")));

        // The seeded 15 arrive as 10 and 5; reaching the end again asks for a third page, whose
        // emptiness ends the paging and takes the loader row away.
        list.scrollBy(0, 100000);
        // 15 seeded transactions plus the summary and header rows give 17.
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertTrue(row(list, 16).contains("$50,000.00 MXN"));
        // Waiting on both conditions makes sure the third, empty page has been answered before the
        // count is checked.
        waitFor(() -> transactionRequests() == 3 && list.getAdapter().getItemCount() == 17);
        // Ties the bound to the seed, so the list holds exactly the transactions plus two leading
        // rows.
        assertEquals(server.transactions(CONTRACT, RETIRO).size() + 2, list.getAdapter().getItemCount());
        // The header now counts every transaction loaded.
        assertEquals(Arrays.asList("Últimos 15 movimientos"), row(list, 1));
    }

    @Test
    public void historyRowOpensThatTransactionsDetail() {
        RecyclerView list = openRetiro();
        // The third newest is the seeded withdrawal.
        Map<String, Object> withdrawal = transaction(113);
        // Adapter positions 2, 3 and 4 are the three newest transactions, after the summary and
        // header.
        assertTrue(row(list, 4).containsAll(Arrays.asList("Retiro", "$3,000.00 MXN")));
        list.findViewHolderForAdapterPosition(4).itemView.performClick();

        GBMModalActivity modal = follow(GBMModalActivity.class);
        ViewPager pager = modal.findViewById(R.id.viewpager);
        // Page 2 is the third transaction, that is, adapter position 4 less the two leading rows.
        assertEquals(2, pager.getCurrentItem());
        List<String> detail = texts(page(pager).getView());
        assertTrue(detail.containsAll(Arrays.asList("Detalle de retiro", "$3,000.00 MXN", "Retiro",
                name(withdrawal.get("destination")), name(withdrawal.get("status")), "240611", "Pago de colegiatura")));
    }

    @Test
    public void clabeTapCopiesItAndConfirms() {
        RecyclerView list = openRetiro();
        // The CLABE text sits inside the summary card at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clebe_text_view).performClick();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the digits are copied, without the "CLABE. " prefix that the card shows.
        assertEquals("646180218730000022", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        List<String> dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.containsAll(Arrays.asList("¡Listo!", "Se ha copiado tu número de cuenta CLABE. Ahora puedes pegarlo "
                + "en cualquier aplicación para hacer tus depositos")));
    }

    @Test
    public void positionShowsTheAllocationAndItsEquityFunds() {
        openRetiro();
        main.findViewById(R.id.tab_position).performClick();
        // Polling is needed because the position tab's views do not exist right after the click.
        waitFor(() -> main.findViewById(R.id.distribution_pie_chart) != null);
        // Seeded holdings: 30% equity (GBMIPC), 40% debt (GBMF3), 30% funds of funds (GBMPMOD).
        assertEquals(Arrays.asList("0:30.0", "1:40.0", "2:30.0"), entries(main.findViewById(R.id.distribution_pie_chart)));
        List<String> buttons = texts(main.findViewById(R.id.buttons_layout));
        // Each button gives its percentage with two decimals and then its label, in layout order.
        assertEquals(Arrays.asList("30.00%", "F. Renta V.", "40.00%", "F. Deuda", "30.00%", "F. Fondos"), buttons);

        main.findViewById(R.id.equity_container).performClick();
        GBMModalActivity modal = follow(GBMModalActivity.class);
        ViewPager pager = modal.findViewById(R.id.viewpager);
        // Tapping the equity button opens the modal on the equity page.
        assertEquals("F. RENTA V.", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        RecyclerView funds = page(pager).getView().findViewById(R.id.funds_detail_list);
        // Only one equity fund is seeded, so the list has a single row.
        assertEquals(1, funds.getAdapter().getItemCount());
        assertTrue(row(funds, 0).containsAll(Arrays.asList("GBMIPC BE", "3,164", "$13.50")));
    }

    @Test
    public void performanceChartFollowsThePeriodFilter() {
        openRetiro();
        main.findViewById(R.id.tab_position).performClick();
        waitFor(() -> main.findViewById(R.id.charts_view_pager) != null);
        ((ViewPager) main.findViewById(R.id.charts_view_pager)).setCurrentItem(1);
        GBMLinePerformanceChart chart = main.findViewById(R.id.performance_line_chart);
        // Six months by default: one point a month, the last one today's balance.
        waitFor(() -> entries(chart).size() == 7);
        // The trailing path segment is the number of months asked for.
        assertTrue(server.requests().contains("GET api/v1/contracts/21873/strategies/2/position/6"));
        // The last of the seven points is compared with the server balance, with 0.02 of tolerance
        // for rounding to cents.
        assertEquals(server.balance(CONTRACT, RETIRO), ((DataSet<?>) chart.getData().getDataSets().get(0)).getYVals().get(6).getVal(), 0.02);

        main.findViewById(R.id.filter_container_layout).performClick();
        GBMModalActivity filter = follow(GBMModalActivity.class);
        RecyclerView filters = filter.findViewById(R.id.filters_list);
        assertEquals(Arrays.asList("Último año"), row(filters, 1));
        // Choosing the year filter asks for 12 months, which gives 13 points: one per month plus
        // today's.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> entries(chart).size() == 13);
        assertTrue(server.requests().contains("GET api/v1/contracts/21873/strategies/2/position/12"));
        assertTrue(texts(main.findViewById(R.id.filter_container_layout)).contains("Último año"));

        // The marker of the withdrawal's month shows that withdrawal.
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(-6));
        // The first ten characters of operationDate are its ISO date.
        LocalDate withdrawn = LocalDate.parse(((String) transaction(113).get("operationDate")).substring(0, 10));
        // Index 12 is the current month, so whole months back are subtracted; a withdrawal two
        // months before today's month gives 12 - 2 = 10. Today is taken at UTC-6.
        int index = 12 - (int) ChronoUnit.MONTHS.between(YearMonth.from(withdrawn), YearMonth.from(today));
        // Highlight takes the x index and data set 0.
        chart.highlightValues(new Highlight[]{new Highlight(index, 0)});
        // The chart is drawn once so that the marker view holds the highlighted point's texts
        // before they are read.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        List<String> marker = texts(chart.getMarkerView());
        // The marker's texts serve as the failure message.
        assertTrue(marker.toString(), marker.containsAll(Arrays.asList("Retiros: 1", "$3,000.00")));
    }

    @Test
    public void pieBuilderKeepsTheSlicesThatRoundAboveZero() {
        Context context = RuntimeEnvironment.getApplication();
        PieChart chart = new PieChart(context, null);
        // 0.4 rounds to zero, so its slice is dropped, while the others keep x indices 0 and 2.
        new GBMCharts(context).drawPieChart(chart, new int[]{Color.RED, Color.GREEN, Color.BLUE},
                new String[]{"Deuda", "Renta variable", "Fondos"}, new Float[]{59.7f, 0.4f, 39.9f});

        assertEquals(Arrays.asList("0:59.7", "2:39.9"), entries(chart));
        // The x labels still hold all three names, which is why the indices above skip 1.
        assertEquals(Arrays.asList("Deuda", "Renta variable", "Fondos"), chart.getData().getXVals());
        assertTrue(chart.getLegend().isEnabled());
        // Layout and drawing with a gap in the indices must not throw.
        chart.layout(0, 0, 300, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void detailShowsTheServiceDatesOnADeviceInMexico() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched for this test only and restored in finally, so other tests
        // keep the JVM's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Mexico_City"));
        try {
            RecyclerView list = openRetiro();
            Map<String, Object> withdrawal = transaction(113);
            // Start shows only the date; settlement keeps its first 19 characters, down to the
            // seconds.
            String started = LocalDate.parse(((String) withdrawal.get("operationDate")).substring(0, 10)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            String settled = LocalDateTime.parse(((String) withdrawal.get("settlementDate")).substring(0, 19)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
            assertTrue(row(list, 4).contains("$3,000.00 MXN"));
            list.findViewHolderForAdapterPosition(4).itemView.performClick();

            ViewPager pager = follow(GBMModalActivity.class).findViewById(R.id.viewpager);
            // Both dates are shown in one text, separated by a newline.
            assertTrue(texts(page(pager).getView()).contains("Inicio " + started + "\nLiquidación " + settled));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Logs in, taps the top dashboard card (Retiro) and waits for its summary and first page. */
    private RecyclerView openRetiro() {
        // loginAsSeededUser lands on the dashboard, whose cards load with the strategy names.
        main = loginAsSeededUser();
        View cards = main.findViewById(R.id.swipe_card_view);
        waitFor(() -> screenTexts(main).contains("Retiro"));
        long now = SystemClock.uptimeMillis();
        // A synthetic down and up at (20, 20) taps the top card, Retiro.
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        waitFor(() -> main.findViewById(R.id.summary_list) != null);
        RecyclerView list = main.findViewById(R.id.summary_list);
        // 12 rows are the summary, the header and the first page of 10.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        return list;
    }

    /** The texts of a list row, scrolled into view. */
    private static List<String> row(RecyclerView list, int position) {
        // A row far down has no view holder until the list scrolls and lays it out, hence the
        // wait.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Fragment page(ViewPager pager) {
        // Returns the adapter's fragment for the current item, whose view the callers read.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** "xIndex:value" of the chart's first data set. */
    private static List<String> entries(Chart<?> chart) {
        List<String> out = new ArrayList<>();
        // A chart with no data yet gives an empty list, so size checks inside waitFor can poll
        // safely.
        if (chart.getData() != null) {
            for (Entry e : ((DataSet<?>) chart.getData().getDataSets().get(0)).getYVals()) {
                out.add(e.getXIndex() + ":" + e.getVal());
            }
        }
        return out;
    }

    private long transactionRequests() {
        return server.requests().stream().filter(TRANSACTIONS::equals).count();
    }

    private Map<String, Object> transaction(long id) {
        return server.transactions(CONTRACT, RETIRO).stream().filter(t -> ((Number) t.get("id")).longValue() == id).findFirst().get();
    }

    private static String name(Object value) {
        return (String) ((Map<?, ?>) value).get("name");
    }

    @Test
    public void detailComesBackWithItsStrategyWhenRecreated() {
        openRetiro();
        // recreate returns the new instance; the list is looked up again on it.
        main = recreate(main);
        RecyclerView list = main.findViewById(R.id.summary_list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(row(list, 0).containsAll(Arrays.asList("Retiro", "CLABE. 646180218730000022", "$149,991.32 MXN")));
        assertTrue(row(list, 2).containsAll(Arrays.asList("Depósito", "$10,000.00 MXN")));

        main.findViewById(R.id.tab_position).performClick();
        waitFor(() -> main.findViewById(R.id.distribution_pie_chart) != null);
        GBMMainActivity detail = recreate(main);
        // Recreated on the position tab, the detail comes back showing its strategy.
        waitFor(() -> texts(detail.findViewById(R.id.content_container)).contains("Retiro"));

        // Back on the dashboard, the detail's tab has left with it.
        detail.onBackPressed();
        // After back, the detail container is gone, and it must stay gone after the next
        // recreation.
        waitFor(() -> detail.findViewById(R.id.content_container) == null);
        GBMMainActivity dashboard = recreate(detail);
        // The dashboard shows both seeded cards.
        waitFor(() -> texts(dashboard.findViewById(R.id.main_container)).containsAll(Arrays.asList("Retiro", "Casa")));
    }

    @Test
    public void historyAndFundsModalsComeBackWhenRecreated() {
        RecyclerView list = openRetiro();
        // Called only to scroll row 4 into view so that its holder exists for the click.
        row(list, 4);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The modal is recreated right away, so its page must come back from saved state.
        GBMModalActivity history = recreate(follow(GBMModalActivity.class));
        ViewPager pager = history.findViewById(R.id.viewpager);
        waitFor(() -> texts(pager).contains("Detalle de retiro"));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(pager).containsAll(Arrays.asList("$3,000.00 MXN", "240611", "Pago de colegiatura")));
        // Closing the modal returns to main, which is still the activity from openRetiro.
        history.findViewById(R.id.close_button).performClick();

        main.findViewById(R.id.tab_position).performClick();
        waitFor(() -> main.findViewById(R.id.equity_container) != null);
        main.findViewById(R.id.equity_container).performClick();
        GBMModalActivity funds = recreate(follow(GBMModalActivity.class));
        ViewPager fundsPager = funds.findViewById(R.id.viewpager);
        waitFor(() -> texts(fundsPager).containsAll(Arrays.asList("GBMIPC BE", "3,164", "$13.50")));
        assertEquals("F. RENTA V.", fundsPager.getAdapter().getPageTitle(fundsPager.getCurrentItem()));
    }

    @Test
    public void rowsRecycledFromAPurchaseShowTheirTypeIcon() {
        // The newest, a purchase: a type that the history shows without an icon.
        Map<String, Object> type = (Map<String, Object>) transaction(115).get("type");
        // The type is changed before openRetiro, so it is in place when the history loads.
        type.put("id", 3);
        type.put("name", "Compra");
        RecyclerView list = openRetiro();
        assertTrue(row(list, 2).contains("Compra"));
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        // Positions 3 to 16 are every row after the purchase; scrolling each into view binds
        // holders reused from earlier rows, and each must show its icon.
        for (int position = 3; position < 17; position++) {
            row(list, position);
            View icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.transaction_image_view);
            assertEquals("row " + position, View.VISIBLE, icon.getVisibility());
        }
    }
}
