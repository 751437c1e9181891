// Stands in for the fund-service web API: a loopback HTTP server answering the app's paths from in-memory state.
package com.gallavan.webapi.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Started in-process: {@code FundServiceStub.start()} binds 127.0.0.1 on a free port and loads the seed
 * (stubs/com/gallavan/webapi/stub/seed.json, read from the project's root). Point the app at
 * {@link #url()} through the system property gbm.api.url.
 */
@SuppressWarnings("unchecked")
public class FundServiceStub {

    private static final ZoneOffset ZONE = ZoneOffset.ofHours(-6);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] TYPE_NAMES = {"Otro", "Depósito", "Retiro", "Compra", "Venta", "Transferencia", "Otro"};
    private static final String[] STATUS_NAMES = {"Indefinido", "En proceso", "Completada", "Cancelada", "Rechazada",
            "Reembolsada", "Devuelta", "Reembolsada extemporánea", "Devuelta extemporánea", "En cola de envío", "No liquidada"};
    private static final String[] INSTRUMENT_KEYS = {"issueId", "issueName", "symbol", "serie", "description", "sectorId",
            "tipoValorIndeval", "custodyType", "instrumentType", "tradingLineId", "isFundOfFunds", "closePrice", "lastPrice", "minimumAmount"};
    private static final Map<String, Pattern> PATTERNS = new ConcurrentHashMap<>();
    public static final double TWO_FACTOR_AMOUNT = 8000;

    private final HttpServer server;
    private final Map<String, Object> state;
    private final Map<String, String> sessions = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private String forwardedFor;
    private final AtomicInteger open = new AtomicInteger();
    private long nextId = 1000;
    private String[] groups;

    private FundServiceStub(HttpServer server, Map<String, Object> seed) {
        this.server = server;
        this.state = seed;
        state.putIfAbsent("pushRegistrations", new ArrayList<>());
        LocalDateTime now = now();
        for (Map<String, Object> c : maps(state.get("contracts"))) {
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (Map<String, Object> a : maps(c.get("bankAccounts"))) {
                accounts.add(bankAccount(l(a.get("id")), l(a.get("bankId")), str(a.get("bankAccountNumber")), str(a.get("status"))));
            }
            c.put("bankAccounts", accounts);
            for (Map<String, Object> n : maps(c.get("notifications"))) {
                LocalDateTime when = now.minusDays(l(n.remove("daysAgo")));
                n.put("creationDate", date(when));
                n.put("creationDateTimeStamp", when.toInstant(ZONE).toEpochMilli());
            }
            for (Map<String, Object> s : maps(c.get("strategies"))) {
                List<Map<String, Object>> history = new ArrayList<>();
                for (Map<String, Object> t : maps(s.get("transactions"))) {
                    LocalDateTime when = now.minusDays(l(t.get("daysAgo"))).withHour(10).withMinute(30).withSecond(0);
                    Map<String, Object> tx = transaction(l(t.get("id")), (int) l(t.get("type")), (int) l(t.get("status")), d(t.get("amount")),
                            when, str(t.get("description")), (String) t.get("source"), (String) t.get("destination"));
                    if (t.get("spei") != null) {
                        Map<String, Object> spei = map(t.get("spei"));
                        addSpei(tx, (int) l(t.get("status")), l(spei.get("numericReference")), str(spei.get("concept")), str(spei.get("trackingKey")));
                    }
                    history.add(tx);
                }
                s.put("transactions", history);
                List<Map<String, Object>> settings = new ArrayList<>();
                for (Map<String, Object> b : maps(s.get("depositSettings"))) {
                    settings.add(depositSetting(c, s, l(b.get("id")), b, date(now.minusDays(30))));
                }
                s.put("depositSettings", settings);
            }
        }
    }

    public static FundServiceStub start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            FundServiceStub stub = new FundServiceStub(server, map(Json.parse(seedText())));
            server.createContext("/", exchange -> {
                stub.open.incrementAndGet();
                try {
                    stub.handle(exchange);
                } finally {
                    stub.open.decrementAndGet();
                }
            });
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String seedText() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/com/gallavan/webapi/stub/seed.json")), StandardCharsets.UTF_8);
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }
    public void stop() { server.stop(0); }
    public synchronized Map<String, Object> user(String email) { return userByEmail(email); }
    public synchronized Map<String, Object> contract(long subAccountId) { return find(maps(state.get("contracts")), "subAccountId", subAccountId); }

    public synchronized Map<String, Object> strategy(long subAccountId, long strategyId) {
        return find(maps(contract(subAccountId).get("strategies")), "id", strategyId);
    }

    public synchronized double balance(long subAccountId, long strategyId) { return money(balance(strategy(subAccountId, strategyId))); }

    public synchronized List<Map<String, Object>> transactions(long subAccountId, long strategyId) {
        return maps(strategy(subAccountId, strategyId).get("transactions"));
    }

    public synchronized List<Map<String, Object>> depositSettings(long subAccountId, long strategyId) {
        return maps(strategy(subAccountId, strategyId).get("depositSettings"));
    }

    public synchronized List<Map<String, Object>> bankAccounts(long subAccountId) { return maps(contract(subAccountId).get("bankAccounts")); }
    public synchronized List<Map<String, Object>> pushRegistrations() { return maps(state.get("pushRegistrations")); }

    /** How many requests are being answered now. */
    public int open() { return open.get(); }

    /** "METHOD path" of every request answered, path lower-cased. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** The X-Forwarded-For header of the last request answered. */
    public synchronized String forwardedFor() { return forwardedFor; }

    /** Every open session is refused from now on (401, code 1012). */
    public synchronized void expireSessions() { sessions.clear(); }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String request = exchange.getRequestMethod().toUpperCase() + " "
                    + exchange.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase();
            Object body;
            try {
                body = raw.trim().isEmpty() ? new LinkedHashMap<>() : Json.parse(raw);
            } catch (IOException e) {
                throw error(400, "1400", "La solicitud no es válida.");
            }
            synchronized (this) {
                requests.add(request);
                forwardedFor = exchange.getRequestHeaders().getFirst("X-Forwarded-For");
                answer = route(request, body instanceof Map ? map(body) : new LinkedHashMap<>(), exchange.getRequestHeaders());
            }
        } catch (ApiError e) {
            status = e.status;
            answer = errorBody(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = errorBody("1500", "Error interno: " + e);
        }
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String r, Map<String, Object> b, Headers headers) {
        if (on(r, "POST api/v1/account/session/login")) return login(b);
        if (on(r, "POST api/v1/contracts/activation")) return activate(b);
        if (on(r, "POST api/account/resetpassword")) return resetPassword(b);
        if (on(r, "GET api/v1/banks/?")) {
            return maps(state.get("banks")).stream().map(bank -> obj("id", bank.get("id"), "name", bank.get("name"))).collect(Collectors.toList());
        }
        if (on(r, "GET api/v1/operations/deposit-frequencies/?")) {
            return Arrays.asList(obj("idFrequency", "Unique"), obj("idFrequency", "Monthly"), obj("idFrequency", "TwiceAMonth"));
        }
        Map<String, Object> user = sessionUser(headers);
        if (on(r, "POST api/account/slidesession")) return obj();
        if (on(r, "POST api/account/updatepassword")) return updatePassword(user, b);
        if (on(r, "GET api/v1/contracts/?")) {
            return contractsOf(user).stream().map(c -> obj("contractId", c.get("contractId"), "subAccountId", c.get("subAccountId"),
                    "isCurrentContract", c.get("isCurrentContract"), "byExecutionTermsApproved", c.get("byExecutionTermsApproved"),
                    "oldContractId", c.get("oldContractId"))).collect(Collectors.toList());
        }
        if (on(r, "POST api/v1/contracts/push-notification")) return push("addtoken", b);
        if (on(r, "POST gbmdigital/api/appmanagement/(adduser|deleteuser|deletetoken)pushnotifications")) return push(groups[1], b);
        if (on(r, "POST gbmdigital/api/appmanagement/getpushnotificationsbycontract")) return notifications(user, b);
        if (on(r, "POST api/transactions/get/?")) return transactions(user, b);
        if (on(r, "GET api/marketresearch/instruments/(\\d+)")) {
            contract(user, g(1));
            return maps(state.get("instruments")).stream().map(inst -> instrumentView(inst, null, 0)).collect(Collectors.toList());
        }
        if (on(r, "GET api/marketresearch/instrumentperformance/(\\d+)/(\\d+)/5")) return instrumentPerformance(instrument("tradingLineId", g(1)));
        if (on(r, "POST gbmdigital/api/research/getfundperformanceppbyrange")) {
            Map<String, Object> inst = instrument("issueId", b.get("issueId"));
            return obj("performancePoints", performancePoints(inst != null ? inst : instrument("tradingLineId", b.get("tradingLineId")), b));
        }
        if (on(r, "POST gbmdigital/api/market/getfundcompositeperformance")) {
            return performancePoints(instrument("tradingLineId", b.get("tradingLineId")), b);
        }
        if (on(r, "POST gbmdigital/api/market/getfunddistribution")) return fundDistribution(instrument("issueName", b.get("request")));
        if (on(r, "GET api/v1/contracts/(\\d+)/?")) return summary(contract(user, g(1)));
        if (on(r, "GET api/v1/contracts/(\\d+)/strategies/?")) {
            Map<String, Object> c = contract(user, g(1));
            return maps(c.get("strategies")).stream().map(s -> strategyView(c, s)).collect(Collectors.toList());
        }
        if (on(r, "POST api/v1/contracts/(\\d+)/strategies/?")) return createStrategy(contract(user, g(1)), b);
        if (on(r, "GET api/v1/contracts/(\\d+)/strategies/(\\d+)/position/(\\d+)")) {
            Map<String, Object> s = strategy(contract(user, g(1)), g(2));
            return g(3) == 0 ? position(s) : positions(s, (int) g(3));
        }
        if (on(r, "GET api/v1/contracts/(\\d+)/strategies/(\\d+)/clabe")) {
            strategy(contract(user, g(1)), g(2));
            return obj("clabe", clabe(g(1), g(2)));
        }
        if (on(r, "GET api/v1/contracts/(\\d+)/strategies/(\\d+)/bank-accounts/?")) {
            Map<String, Object> c = contract(user, g(1));
            strategy(c, g(2));
            return c.get("bankAccounts");
        }
        if (on(r, "GET api/v1/contracts/(\\d+)/bank-accounts/?")) return contract(user, g(1)).get("bankAccounts");
        if (on(r, "POST api/v1/contracts/(\\d+)/bank-accounts/?")) return addBankAccount(contract(user, g(1)), b);
        if (on(r, "(GET|POST|PUT|DELETE) api/v1/contracts/(\\d+)/strategies/(\\d+)/deposit-settings/?(\\d*)")) {
            Map<String, Object> c = contract(user, g(2));
            return depositSettings(groups[1], c, strategy(c, g(3)), groups[4], b);
        }
        if (on(r, "POST api/v1/contracts/(\\d+)/strategies/(\\d+)/withdrawals/?")) {
            Map<String, Object> c = contract(user, g(1));
            return withdrawal(user, c, strategy(c, g(2)), b);
        }
        if (on(r, "POST api/v1/contracts/(\\d+)/strategies/(\\d+)/transfers/?")) {
            Map<String, Object> c = contract(user, g(1));
            return transfer(c, strategy(c, g(2)), b);
        }
        if (on(r, "POST api/v1/contracts/(\\d+)/agreement/?")) {
            Map<String, Object> c = contract(user, g(1));
            c.put("agreementStatus", str(b.get("status")));
            if ("Accepted".equals(b.get("status"))) c.put("byExecutionTermsApproved", true);
            return obj();
        }
        throw error(404, "1404", "El recurso solicitado no existe.");
    }

    private Map<String, Object> userByEmail(Object email) {
        for (Map<String, Object> u : maps(state.get("users"))) {
            if (str(u.get("email")).equalsIgnoreCase(str(email))) return u;
        }
        return null;
    }

    private Object login(Map<String, Object> b) {
        Map<String, Object> u = userByEmail(b.get("user"));
        if (u != null && "Pending".equals(u.get("status"))) throw error(401, "1002", "Tu cuenta no ha sido activada.");
        if (u == null || !str(u.get("password")).equals(str(b.get("password")))) throw error(401, "1002", "Usuario o contraseña incorrectos.");
        if ("Blocked".equals(u.get("status"))) throw error(401, "1002", "Tu cuenta está bloqueada. Comunícate con nosotros para desbloquearla.");
        String hash = UUID.randomUUID().toString().replace("-", "");
        sessions.put(hash, str(u.get("userNumber")));
        return obj("userNumber", u.get("userNumber"), "hash", hash, "name", u.get("name"), "alias", u.get("email"), "loginType", u.get("loginType"));
    }

    private Object activate(Map<String, Object> b) {
        Map<String, Object> u = find(maps(state.get("users")), "activationToken", str(b.get("token")));
        if (u == null || !"Pending".equals(u.get("status"))) throw error(400, "1400", "El token de activación no es válido.");
        u.put("status", "Active");
        u.put("password", str(b.get("password")));
        u.remove("activationToken");
        return obj();
    }

    private Object resetPassword(Map<String, Object> b) {
        Map<String, Object> u = userByEmail(b.get("email"));
        if (u == null) throw error(404, "1404", "No encontramos una cuenta con ese correo.");
        u.put("passwordResetRequests", l(u.get("passwordResetRequests")) + 1);
        return obj();
    }

    private Object updatePassword(Map<String, Object> user, Map<String, Object> b) {
        if (!str(user.get("password")).equals(str(b.get("currentPassword")))) throw error(400, "1400", "La contraseña actual no es correcta.");
        user.put("password", str(b.get("newPassword")));
        return obj();
    }

    private Map<String, Object> sessionUser(Headers headers) {
        String number = headers.getFirst("GBMDigitalIdentityUser");
        String hash = headers.getFirst("GBMDigitalIdentityHash");
        if (number == null || hash == null || !number.equals(sessions.get(hash))) {
            throw error(401, "1012", "Tu sesión ha expirado, vuelve a iniciar sesión.");
        }
        return find(maps(state.get("users")), "userNumber", number);
    }

    private Object push(String action, Map<String, Object> b) {
        List<Map<String, Object>> registrations = maps(state.get("pushRegistrations"));
        Map<String, Object> existing = find(registrations, "token", b.get("token"));
        if (action.equals("addtoken") || action.equals("deletetoken")) registrations.remove(existing);
        if (action.equals("addtoken") || (action.equals("adduser") && existing == null)) {
            existing = obj("token", b.get("token"), "deviceType", b.get("deviceType"), "contractId", b.get("contractId"),
                    "oldContractId", b.get("oldContractId"), "user", false);
            registrations.add(existing);
        }
        if (action.endsWith("user") && existing != null) existing.put("user", action.equals("adduser"));
        return obj();
    }

    private Object notifications(Map<String, Object> user, Map<String, Object> b) {
        Map<String, Object> c = find(contractsOf(user), "contractId", str(b.get("contractId")));
        if (c == null) throw error(404, "1404", "El contrato no existe.");
        return page(maps(c.get("notifications")), b.get("pageNumber"), b.get("pageSize"));
    }

    private List<Map<String, Object>> contractsOf(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : maps(state.get("contracts"))) {
            if (str(c.get("userNumber")).equals(user.get("userNumber"))) out.add(c);
        }
        return out;
    }

    private Map<String, Object> contract(Map<String, Object> user, long sub) {
        Map<String, Object> c = find(contractsOf(user), "subAccountId", sub);
        if (c == null) throw error(404, "1404", "El contrato no existe.");
        return c;
    }

    private Map<String, Object> strategy(Map<String, Object> c, long id) {
        Map<String, Object> s = find(maps(c.get("strategies")), "id", id);
        if (s == null) throw error(404, "1404", "La estrategia no existe.");
        return s;
    }

    private Map<String, Object> strategyView(Map<String, Object> c, Map<String, Object> s) {
        return obj("id", s.get("id"), "name", s.get("name"), "contractId", c.get("subAccountId"), "isPettyCash", s.get("isPettyCash"),
                "canDeposit", s.get("canDeposit"), "canWithdraw", s.get("canWithdraw"), "registerDate", s.get("registerDate"));
    }

    private Object summary(Map<String, Object> c) {
        double current = 0, initial = 0;
        for (Map<String, Object> s : maps(c.get("strategies"))) {
            current += balance(s);
            initial += cost(s);
        }
        // The summary's date is read with the pattern "yyyy-MM-dd'T'HH:mm:ssZZZZZ", whose zone the JVM parses as "-0600".
        return obj("operationDate", DATE.format(today().atStartOfDay()) + "-0600", "initialBalance", money(initial), "plusMinus", money(current - initial),
                "yield", initial > 0 ? money((current - initial) / initial * 100) : 0.0, "currentBalance", money(current), "isReadOnly", c.get("isReadOnly"));
    }

    private Object createStrategy(Map<String, Object> c, Map<String, Object> b) {
        Map<String, Object> body = b.get("strategy") instanceof Map ? map(b.get("strategy")) : obj();
        String name = str(body.get("name")).trim();
        if (!Boolean.TRUE.equals(c.get("byExecutionTermsApproved"))) {
            throw error(400, "1400", "Debes aceptar los términos de ejecución antes de crear una estrategia.");
        }
        if (name.isEmpty()) throw error(400, "1400", "Debes agregar el nombre de tu estrategia.");
        List<Object> holdings = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> dist : maps(b.get("distributions"))) {
            Map<String, Object> inst = instrument("tradingLineId", dist.get("instrumentId"));
            if (inst == null) inst = instrument("issueId", dist.get("issueId"));
            if (inst == null) throw error(404, "1404", "El fondo " + str(dist.get("issueId")) + " no existe.");
            total += d(dist.get("percentage"));
            holdings.add(obj("issueId", inst.get("issueId"), "percentage", d(dist.get("percentage")), "shares", 0.0, "averageCost", d(inst.get("lastPrice"))));
        }
        if (Math.abs(total - 100) > 0.001) throw error(400, "1400", "La distribución de tu estrategia debe sumar 100%.");
        Map<String, Object> s = obj("id", nextId++, "name", name, "isPettyCash", Boolean.TRUE.equals(body.get("isPettyCash")), "canDeposit", true,
                "canWithdraw", true, "registerDate", date(now()), "holdings", holdings, "transactions", new ArrayList<>(), "depositSettings", new ArrayList<>());
        maps(c.get("strategies")).add(s);
        return strategyView(c, s);
    }

    private double balance(Map<String, Object> s) {
        double total = 0;
        for (Map<String, Object> h : maps(s.get("holdings"))) {
            total += d(h.get("shares")) * d(instrument("issueId", h.get("issueId")).get("lastPrice"));
        }
        return total;
    }

    private double cost(Map<String, Object> s) {
        double total = 0;
        for (Map<String, Object> h : maps(s.get("holdings"))) total += d(h.get("shares")) * d(h.get("averageCost"));
        return total;
    }

    private Object position(Map<String, Object> s) {
        double balance = balance(s);
        double cost = cost(s);
        double[] allocation = new double[3];
        List<Object> instruments = new ArrayList<>();
        for (Map<String, Object> h : maps(s.get("holdings"))) {
            Map<String, Object> inst = instrument("issueId", h.get("issueId"));
            double weight = balance > 0 ? d(h.get("shares")) * d(inst.get("lastPrice")) / balance * 100 : d(h.get("percentage"));
            allocation[Arrays.asList("Equity", "Debt", "FundOfFunds").indexOf(inst.get("kind"))] += weight;
            instruments.add(instrumentView(inst, h, balance));
        }
        return obj("position", obj("currentBalance", money(balance), "plusMinus", money(balance - cost),
                        "plusMinusPercentage", cost > 0 ? money((balance - cost) / cost * 100) : 0.0, "initialBalance", money(cost)),
                "assetAllocation", obj("equityPercentage", money(allocation[0]), "debtPercentage", money(allocation[1]),
                        "fundOfFundsPercentage", money(allocation[2])),
                "instruments", instruments);
    }

    private Object positions(Map<String, Object> s, int months) {
        List<Object> out = new ArrayList<>();
        for (int m = months; m >= 0; m--) {
            LocalDate day = today().minusMonths(m);
            double value = 0;
            for (Map<String, Object> h : maps(s.get("holdings"))) value += d(h.get("shares")) * price(instrument("issueId", h.get("issueId")), day);
            out.add(obj("operationDate", date(day.atStartOfDay()), "averageCost", money(value)));
        }
        return out;
    }

    /** Sells every holding in the same proportion. */
    private void sell(Map<String, Object> s, double amount) {
        double fraction = Math.min(1, amount / balance(s));
        for (Map<String, Object> h : maps(s.get("holdings"))) h.put("shares", d(h.get("shares")) * (1 - fraction));
    }

    /** Buys the strategy's funds in its distribution percentages at today's price. */
    private void buy(Map<String, Object> s, double amount) {
        double total = 0;
        for (Map<String, Object> h : maps(s.get("holdings"))) total += d(h.get("percentage"));
        for (Map<String, Object> h : maps(s.get("holdings"))) {
            double part = amount * d(h.get("percentage")) / total;
            double shares = d(h.get("shares"));
            double added = part / d(instrument("issueId", h.get("issueId")).get("lastPrice"));
            h.put("averageCost", (shares * d(h.get("averageCost")) + part) / (shares + added));
            h.put("shares", shares + added);
        }
    }

    private static String clabe(long sub, long strategyId) {
        String base = "646180" + String.format("%05d%06d", sub % 100000, strategyId % 1000000);
        int[] weights = {3, 7, 1};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (base.charAt(i) - '0') * weights[i % 3] % 10;
        return base + (10 - sum % 10) % 10;
    }

    private Map<String, Object> transaction(long id, int type, int status, double amount, LocalDateTime when, String description,
                                            String source, String destination) {
        Map<String, Object> t = obj("id", id, "type", obj("id", type, "name", TYPE_NAMES[type]), "status", status(status), "amount", money(amount),
                "operationDate", date(when), "settlementDate", date(businessDays(when, 1)), "operationDetail", obj("description", description));
        if (source != null) t.put("source", obj("name", source));
        if (destination != null) t.put("destination", obj("name", destination));
        return t;
    }

    private void addSpei(Map<String, Object> t, int status, long reference, String concept, String trackingKey) {
        t.put("spei", obj("date", t.get("settlementDate"), "status", status(status), "numericReference", reference, "concept", concept,
                "trackingKey", trackingKey, "url", url() + "cep/" + trackingKey));
    }

    private static Map<String, Object> status(int id) { return obj("id", id, "name", STATUS_NAMES[id]); }

    private Object transactions(Map<String, Object> user, Map<String, Object> b) {
        Map<String, Object> s = strategy(contract(user, l(b.get("subAccountId"))), l(b.get("strategyId")));
        List<Map<String, Object>> history = new ArrayList<>(maps(s.get("transactions")));
        history.sort(Comparator.comparing((Map<String, Object> t) -> str(t.get("operationDate"))).thenComparing(t -> l(t.get("id"))).reversed());
        if (!b.containsKey("period")) return page(history, b.get("pageNumber"), b.get("pageSize") == null ? 10L : b.get("pageSize"));
        LocalDate from = today().minusMonths(l(b.get("period")));
        boolean byYear = "Year".equalsIgnoreCase(str(b.get("grouped")));
        Map<String, Map<String, Object>> periods = new TreeMap<>();
        for (Map<String, Object> t : history) {
            LocalDate day = LocalDate.parse(str(t.get("operationDate")).substring(0, 10));
            long type = l(map(t.get("type")).get("id"));
            if (day.isBefore(from) || (type != 1 && type != 2)) continue;
            LocalDate start = byYear ? day.withDayOfYear(1) : day.withDayOfMonth(1);
            Map<String, Object> group = periods.computeIfAbsent(start.toString(), k -> obj("operationDate", date(start.atStartOfDay()),
                    "depositsQuantity", 0L, "depositAmount", 0.0, "withdrawalsQuantity", 0L, "withdrawalAmount", 0.0));
            String kind = type == 1 ? "deposit" : "withdrawal";
            group.put(kind + "sQuantity", l(group.get(kind + "sQuantity")) + 1);
            group.put(kind + "Amount", money(d(group.get(kind + "Amount")) + d(t.get("amount"))));
        }
        return new ArrayList<>(periods.values());
    }

    private Object withdrawal(Map<String, Object> user, Map<String, Object> c, Map<String, Object> s, Map<String, Object> b) {
        double amount = d(b.get("amount"));
        Map<String, Object> account = b.get("bankAccount") instanceof Map ? bankAccount(c, map(b.get("bankAccount")).get("id")) : null;
        if (amount <= 0) throw error(400, "1400", "Monto incorrecto.");
        if (amount >= TWO_FACTOR_AMOUNT) {
            if (!str(user.get("password")).equals(str(b.get("code")))) {
                long failures = l(user.get("failedCodes")) + 1;
                user.put("failedCodes", failures);
                if (failures >= 3) {
                    user.put("status", "Blocked");
                    sessions.values().removeIf(number -> number.equals(user.get("userNumber")));
                    throw error(401, "2002", "Tu cuenta ha sido bloqueada por seguridad.");
                }
                throw error(401, "2001", "El código de autenticación no es correcto.");
            }
            user.put("failedCodes", 0L);
        }
        if (account == null || !"Verified".equals(account.get("status"))) throw error(400, "1400", "La cuenta bancaria no está verificada.");
        if (amount > balance(s) + 0.005) throw error(400, "1400", "No tienes fondos suficientes.");
        sell(s, amount);
        long id = nextId++;
        String bank = account.get("bankName") + " " + account.get("maskedBankAccountNumber");
        Map<String, Object> t = transaction(id, 2, 1, amount, now(), "Retiro por SPEI/Banco: " + account.get("bankName") + "/Cuenta: "
                + account.get("maskedBankAccountNumber"), str(s.get("name")), bank);
        String concept = b.get("concept") == null ? "Retiro" : str(b.get("concept"));
        addSpei(t, 1, l(b.get("numericReference")), concept, "GBM" + str(t.get("operationDate")).replaceAll("\\D", "").substring(0, 8) + id);
        maps(s.get("transactions")).add(0, t);
        return movement(c, s, t, account);
    }

    private Object transfer(Map<String, Object> c, Map<String, Object> from, Map<String, Object> b) {
        double amount = d(b.get("amount"));
        Map<String, Object> to = strategy(c, l(b.get("destinationId")));
        if (to == from) throw error(400, "1400", "No puedes hacer transferencias hacia la misma estrategia.");
        if (amount <= 0) throw error(400, "1400", "Monto incorrecto.");
        if (amount > balance(from) + 0.005) throw error(400, "1400", "No tienes fondos suficientes.");
        sell(from, amount);
        buy(to, amount);
        LocalDateTime now = now();
        String description = "Transferencia entre estrategias/Origen: " + from.get("name") + "/Destino: " + to.get("name");
        Map<String, Object> out = transaction(nextId++, 5, 1, amount, now, description, str(from.get("name")), str(to.get("name")));
        maps(from.get("transactions")).add(0, out);
        maps(to.get("transactions")).add(0, transaction(nextId++, 5, 1, amount, now, description, str(from.get("name")), str(to.get("name"))));
        return movement(c, from, out, null);
    }

    /** A withdrawal or transfer answered in the deposit-setting shape the app parses. */
    private static Object movement(Map<String, Object> c, Map<String, Object> s, Map<String, Object> t, Map<String, Object> account) {
        return obj("id", t.get("id"), "amount", t.get("amount"), "creationDate", t.get("operationDate"), "operationDate", t.get("operationDate"),
                "settlementDate", t.get("settlementDate"), "bankAccountId", account == null ? 0L : account.get("id"),
                "bankId", account == null ? 0L : account.get("bankId"), "bankName", account == null ? "" : account.get("bankName"),
                "contractId", c.get("subAccountId"), "description", map(t.get("operationDetail")).get("description"), "firstDepositDate", "",
                "firstDepositDay", 0L, "secondDepositDay", 0L, "frequencyId", "", "strategyId", s.get("id"));
    }

    private Object depositSettings(String verb, Map<String, Object> c, Map<String, Object> s, String settingId, Map<String, Object> b) {
        List<Map<String, Object>> settings = maps(s.get("depositSettings"));
        if (settingId.isEmpty()) {
            if (verb.equals("GET")) return settings;
            if (verb.equals("POST")) {
                Map<String, Object> setting = depositSetting(c, s, nextId++, b, date(now()));
                settings.add(setting);
                return setting;
            }
            throw error(404, "1404", "El recurso solicitado no existe.");
        }
        Map<String, Object> existing = find(settings, "id", Long.parseLong(settingId));
        if (existing == null || verb.equals("GET") || verb.equals("POST")) throw error(404, "1404", "El depósito programado no existe.");
        if (verb.equals("DELETE")) {
            settings.remove(existing);
            return obj();
        }
        Map<String, Object> setting = depositSetting(c, s, l(existing.get("id")), b, str(existing.get("creationDate")));
        settings.set(settings.indexOf(existing), setting);
        return setting;
    }

    private Map<String, Object> depositSetting(Map<String, Object> c, Map<String, Object> s, long id, Map<String, Object> b, String created) {
        double amount = d(b.get("amount"));
        Map<String, Object> account = bankAccount(c, b.get("bankAccountId"));
        String frequency = str(b.get("frequencyId"));
        int first = (int) l(b.get("firstDepositDay"));
        int second = (int) l(b.get("secondDepositDay"));
        if (amount <= 0) throw error(400, "1400", "Debes agregar un monto a depositar.");
        if (account == null || "Blocked".equals(account.get("status"))) throw error(400, "1400", "La cuenta bancaria no está disponible.");
        LocalDate next;
        String description;
        if (frequency.equals("Unique")) {
            try {
                next = LocalDate.parse(str(b.get("firstDepositDate")).substring(0, 10));
            } catch (RuntimeException e) {
                throw error(400, "1400", "Debes seleccionar una fecha para hacer tu depósito.");
            }
            if (next.isBefore(today())) throw error(400, "1400", "La fecha de tu depósito ya pasó.");
            first = 0;
            second = 0;
            description = "Depósito único";
        } else if (frequency.equals("Monthly") && first >= 1 && first <= 31) {
            next = nextDay(first);
            second = 0;
            description = "Depósito mensual el día " + first;
        } else if (frequency.equals("TwiceAMonth") && first >= 1 && first <= 31 && second >= 1 && second <= 31 && first != second) {
            next = nextDay(first).isBefore(nextDay(second)) ? nextDay(first) : nextDay(second);
            description = "Depósito los días " + Math.min(first, second) + " y " + Math.max(first, second) + " de cada mes";
        } else {
            throw error(400, "1400", "La frecuencia o los días del depósito no son válidos.");
        }
        return obj("id", id, "amount", money(amount), "creationDate", created, "operationDate", date(next.atStartOfDay()),
                "settlementDate", date(businessDays(next.atStartOfDay(), 1)), "bankAccountId", account.get("id"), "bankId", account.get("bankId"),
                "bankName", account.get("bankName"), "contractId", c.get("subAccountId"), "description", description,
                "firstDepositDate", frequency.equals("Unique") ? str(b.get("firstDepositDate")) : "", "firstDepositDay", (long) first,
                "secondDepositDay", (long) second, "frequencyId", frequency, "strategyId", s.get("id"));
    }

    /** Next date, from today, that falls on this day of the month (the month's last day when shorter). */
    private static LocalDate nextDay(int day) {
        LocalDate date = today().withDayOfMonth(Math.min(day, today().lengthOfMonth()));
        LocalDate month = today().plusMonths(1);
        return date.isBefore(today()) ? month.withDayOfMonth(Math.min(day, month.lengthOfMonth())) : date;
    }

    private Map<String, Object> bankAccount(Map<String, Object> c, Object id) { return find(maps(c.get("bankAccounts")), "id", l(id)); }

    private Map<String, Object> bankAccount(long id, long bankId, String number, String status) {
        boolean card = number.length() == 16;
        Map<String, Object> bank = bankId > 0 ? find(maps(state.get("banks")), "id", bankId)
                : card ? null : find(maps(state.get("banks")), "code", number.substring(0, 3));
        String last = number.substring(number.length() - 4);
        String name = bank != null ? str(bank.get("name")) : number.startsWith("4") ? "Tarjeta Visa" : number.startsWith("5") ? "Tarjeta Mastercard" : "";
        String formatted = card ? number.replaceAll("(\\d{4})(?=\\d)", "$1 ")
                : number.substring(0, 3) + " " + number.substring(3, 6) + " " + number.substring(6, 17) + " " + number.substring(17);
        return obj("id", id, "bankId", bank != null ? bank.get("id") : 0L, "bankName", name, "bankAccountNumber", number,
                "formatedBankAccountNumber", formatted, "maskedBankAccountNumber", "**** " + last, "currentAttempt", 0L,
                "type", card ? "Card" : "Clabe", "status", status);
    }

    private Object addBankAccount(Map<String, Object> c, Map<String, Object> b) {
        String number = str(b.get("bankAccountNumber")).replaceAll("\\D", "");
        if (number.length() != 16 && number.length() != 18) throw error(400, "1400", "El número de cuenta no es válido.");
        if (find(maps(c.get("bankAccounts")), "bankAccountNumber", number) != null) throw error(400, "1400", "Esta cuenta ya está registrada.");
        Map<String, Object> account = bankAccount(nextId++, l(b.get("bankId")), number, "Pending");
        maps(c.get("bankAccounts")).add(account);
        return account;
    }

    private Map<String, Object> instrument(String key, Object value) {
        for (Map<String, Object> inst : maps(state.get("instruments"))) {
            if (inst.get(key) != null && str(inst.get(key)).equals(str(value))) return inst;
        }
        return null;
    }

    private Map<String, Object> instrumentView(Map<String, Object> inst, Map<String, Object> holding, double strategyBalance) {
        Map<String, Object> view = obj();
        for (String key : INSTRUMENT_KEYS) view.put(key, inst.get(key));
        double shares = holding == null ? 0 : d(holding.get("shares"));
        double average = holding == null ? 0 : d(holding.get("averageCost"));
        double price = d(inst.get("lastPrice"));
        double market = shares * price;
        double cost = shares * average;
        view.put("shares", Math.round(shares));
        view.put("averageCost", Math.round(average * 1e6) / 1e6);
        view.put("costAmount", money(cost));
        view.put("marketPrice", price);
        view.put("marketAmount", money(market));
        view.put("plusMinusAmount", money(market - cost));
        view.put("plusMinusPercentage", cost > 0 ? money((market - cost) / cost * 100) : 0.0);
        view.put("investmentPercentage", holding == null ? 0.0 : strategyBalance > 0 ? money(market / strategyBalance * 100) : d(holding.get("percentage")));
        return view;
    }

    /** Price on a past day, discounting today's price by the fund's yearly return. */
    private static double price(Map<String, Object> inst, LocalDate day) {
        double years = ChronoUnit.DAYS.between(day, today()) / 365.25;
        return d(inst.get("lastPrice")) / Math.pow(1 + d(inst.get("annualReturn")), years);
    }

    private Object instrumentPerformance(Map<String, Object> inst) {
        if (inst == null) throw error(404, "1404", "El fondo no existe.");
        LocalDate start = today().minusYears(5);
        double percentage = price(inst, today()) / price(inst, start) - 1;
        return obj("percentage", Math.round(percentage * 1e6) / 1e6, "amount", money(10000 * (1 + percentage)),
                "startDate", date(start.atStartOfDay()), "endDate", date(today().atStartOfDay()));
    }

    /** Growth factors from startDate, one point every groupingBy months and one on endDate. */
    private List<Object> performancePoints(Map<String, Object> inst, Map<String, Object> b) {
        if (inst == null) throw error(404, "1404", "El fondo no existe.");
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(str(b.get("startDate")).substring(0, 10));
            end = LocalDate.parse(str(b.get("endDate")).substring(0, 10));
        } catch (RuntimeException e) {
            throw error(400, "1400", "El periodo solicitado no es válido.");
        }
        List<Object> points = new ArrayList<>();
        double base = price(inst, start);
        for (LocalDate day = start; day.isBefore(end); day = day.plusMonths(Math.max(1, l(b.get("groupingBy"))))) {
            points.add(obj("percentageChange", Math.round(price(inst, day) / base * 1e6) / 1e6, "date", day.toString()));
        }
        points.add(obj("percentageChange", Math.round(price(inst, end) / base * 1e6) / 1e6, "date", end.toString()));
        return points;
    }

    private Object fundDistribution(Map<String, Object> inst) {
        if (inst == null) throw error(404, "1404", "El fondo no existe.");
        double debt = "Debt".equals(inst.get("kind")) ? 1 : "Equity".equals(inst.get("kind")) ? 0 : d(inst.get("debtShare"));
        return obj("debtPercentage", debt, "equityPercentage", Math.round((1 - debt) * 1e6) / 1e6);
    }

    private boolean on(String request, String pattern) {
        Matcher m = PATTERNS.computeIfAbsent(pattern, Pattern::compile).matcher(request);
        if (!m.matches()) return false;
        groups = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) groups[i] = m.group(i) == null ? "" : m.group(i);
        return true;
    }

    private long g(int index) { return Long.parseLong(groups[index]); }

    private static List<Object> page(List<Map<String, Object>> items, Object pageNumber, Object pageSize) {
        int size = pageSize == null ? Math.max(1, items.size()) : (int) l(pageSize);
        int from = (Math.max(1, (int) l(pageNumber == null ? 1L : pageNumber)) - 1) * size;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private static LocalDateTime now() { return LocalDateTime.now(ZONE).withNano(0); }
    private static LocalDate today() { return LocalDate.now(ZONE); }
    private static String date(LocalDateTime time) { return DATE.format(time) + "-06:00"; }

    private static LocalDateTime businessDays(LocalDateTime time, int days) {
        LocalDateTime out = time;
        while (days > 0) {
            out = out.plusDays(1);
            if (out.getDayOfWeek() != DayOfWeek.SATURDAY && out.getDayOfWeek() != DayOfWeek.SUNDAY) days--;
        }
        return out;
    }

    private static double money(double value) { return Math.round(value * 100) / 100.0; }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, Object> map(Object value) { return (Map<String, Object>) value; }
    private static List<Map<String, Object>> maps(Object value) { return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value; }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        for (Map<String, Object> item : items) {
            Object own = item.get(key);
            if (own != null && (own instanceof Number && value instanceof Number ? l(own) == l(value) : own.equals(value))) return item;
        }
        return null;
    }

    private static String str(Object value) { return value == null ? "" : value.toString(); }

    private static double d(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : value == null || str(value).isEmpty() ? 0 : Double.parseDouble(str(value));
    }

    private static long l(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : value == null || str(value).isEmpty() ? 0 : Long.parseLong(str(value).trim());
    }

    private static Map<String, Object> errorBody(String code, String message) {
        return obj("ErrorCode", code, "ErrorMessage", message, "EventId", "0", "code", code, "message", message,
                "friendlyMessage", message, "eventId", "0");
    }

    private static ApiError error(int status, String code, String message) { return new ApiError(status, code, message); }

    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
