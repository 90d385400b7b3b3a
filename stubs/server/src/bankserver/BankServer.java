/*
 * Stand-in for the bank's servers (not the bank's code): a small HTTP server on 127.0.0.1 that
 * serves every endpoint the app's jobs call, so the app can run on this machine.
 *
 * Two sites, as the app has two bases: the bank's site (AppConfig.baseUrl: UobService, EkycApi)
 * on the given port, and the public web site (AppConfig.defaultUrl: PWebService) on the next port.
 * GET requests are answered from the data files under stubs/server/data/bank and .../pweb, by path.
 * POST requests are answered from the request and the server's state, seeded from
 * stubs/server/data/state: users and their sessions, encryption parameters it issued, OTPs it
 * issued, watch lists per device, marketing cards and their clicks, events, solutions and business
 * tips filtered by the request's fields, the eKYC checks.
 *
 * Envelope: requests are UobRequestHeader {serviceRequestHeader, serviceRequestBody}, answers carry
 * serviceResponseHeader.responseContext.statusCode. E2E: a request {onetimeSaltKey, pkId, encryptedData}
 * or {uid, groupId, encryptedData} carries base64(iv + AES/CTR/NoPadding(envelope)) under the
 * symmetric key both sides hold (state/keys.json here, "SYMMETRIC" in the app's secure store), as
 * utils/Crypto encrypts; the answer is {statusCode, encryptedData} encrypted the same way.
 *
 * Start: java stubs/server/src/bankserver/BankServer.java [port]   (from the repository root)
 * or BankServer.start(port) from Java/Kotlin code. JDK only.
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs loopback HTTP servers that answer the app's calls. GET requests are served from data files
 * by path. POST requests to the bank site go through post, which picks a handler by path; the
 * handlers read seed files and keep sessions, issued salts, OTPs, watch lists, card clicks, logged
 * events and eKYC sessions in memory. handle runs each POST handler under the server's lock, so
 * that state sees one request at a time. TLS copies of both sites sit behind a CONNECT proxy that
 * picks a site by host name. Sign-in needs encryptionParameters, then login, before the OTP, token
 * and logout calls find a session.
 */
public final class BankServer {

    private static final String OK = "COM-SUC-200";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path data;
    private final HttpServer bank;
    private final HttpServer pweb;
    private final HttpsServer bankTls;
    private final HttpsServer pwebTls;
    private final ServerSocket proxy;
    private final byte[] symmetricKey;
    private final KeyPair rsa;

    // state
    private final List<Object> users;
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Map<String, String> issuedSalts = new HashMap<>();
    private final Map<String, List<Object>> watchLists = new HashMap<>();
    private final Map<String, List<String>> clicks = new HashMap<>();
    private final List<Object> eventLog = new ArrayList<>();
    private final Map<String, Map<String, Object>> ekycSessions = new HashMap<>();

    private BankServer(int port, Path data) throws Exception {
        this.data = data;
        Map<String, Object> keys = obj(readJson("state/keys.json"));
        symmetricKey = Base64.getDecoder().decode(str(keys.get("symmetricKey")));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
        users = list(obj(readJson("state/users.json")).get("items"));
        bank = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        bank.createContext("/", exchange -> handle(exchange, "bank"));
        pweb = HttpServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + 1), 0);
        pweb.createContext("/", exchange -> handle(exchange, "pweb"));
        // The hosts the app names (https://...bank.example), reached through the device's proxy setting:
        // the same two sites over TLS with a self-signed certificate, which the app accepts only when its
        // allow-self-signed setting is on.
        SSLContext tls = tlsContext();
        bankTls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bankTls.setHttpsConfigurator(new HttpsConfigurator(tls));
        bankTls.createContext("/", exchange -> handle(exchange, "bank"));
        pwebTls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pwebTls.setHttpsConfigurator(new HttpsConfigurator(tls));
        pwebTls.createContext("/", exchange -> handle(exchange, "pweb"));
        proxy = new ServerSocket(port == 0 ? 0 : port + 2, 50, java.net.InetAddress.getByName("127.0.0.1"));
        bank.start();
        pweb.start();
        bankTls.start();
        pwebTls.start();
        Thread accept = new Thread(this::acceptProxy, "bank-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts both sites on 127.0.0.1: the bank's site on port, the public web site on port + 1 (0: any free ports). */
    public static BankServer start(int port) throws IOException {
        return start(port, findData());
    }

    public static BankServer start(int port, Path data) throws IOException {
        try {
            return new BankServer(port, data);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The value for the app's stored environment base URL (UPDATED_ENVIRONMENT_BASE_URL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + bank.getAddress().getPort() + "/";
    }

    /** The value for the app's public web base URL (PWEB_BASE_URL, AppConfig.defaultUrl). */
    public String pwebUrl() {
        return "http://127.0.0.1:" + pweb.getAddress().getPort() + "/";
    }

    /** The port of the HTTP proxy (CONNECT) that carries the app's requests for the hosts it names to the two sites. */
    public int proxyPort() {
        return proxy.getLocalPort();
    }

    public void stop() {
        bank.stop(0);
        pweb.stop(0);
        bankTls.stop(0);
        pwebTls.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        BankServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("Bank server stand-in: bank site " + server.baseUrl() + ", public web site " + server.pwebUrl()
                + ", proxy 127.0.0.1:" + server.proxyPort() + ", data " + server.data);
    }

    private static Path findData() {
        String given = System.getProperty("bankserver.data");
        if (given != null) return Paths.get(given);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) return candidate;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dbankserver.data");
    }

    private SSLContext tlsContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(data.resolve("state/tls.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- Proxy: CONNECT host:port is tunnelled to the TLS site of that host (the public web site for
    // www.* and site*.* hosts, the bank's site for the others); plain requests in absolute form go to
    // the plain site the same way. ----

    private void acceptProxy() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread t = new Thread(() -> tunnel(client), "bank-proxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            String[] line = text.substring(0, text.indexOf("\r\n")).split(" ");
            boolean connect = "CONNECT".equals(line[0]);
            java.net.URI target = java.net.URI.create(connect ? "https://" + line[1] : line[1]);
            boolean pwebHost = target.getHost().startsWith("www.") || target.getHost().startsWith("site");
            int port = (connect ? (pwebHost ? pwebTls : bankTls).getAddress() : (pwebHost ? pweb : bank).getAddress()).getPort();
            try (Socket upstream = new Socket("127.0.0.1", port)) {
                if (connect) {
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    String path = target.getRawPath() + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery());
                    upstream.getOutputStream().write(text.replaceFirst(" \\S+ ", " " + path + " ").getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread back = new Thread(() -> pipe(upstream, client), "bank-proxy-back");
                back.setDaemon(true);
                back.start();
                pipe(client, upstream);
                back.join();
            }
        } catch (Exception ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange, String site) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, site, path);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !"bank".equals(site)) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            Object request;
            try {
                request = body.length == 0 ? new LinkedHashMap<>() : Json.parse(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", "Bad JSON".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = post(exchange, path.replaceFirst("^/+", "").replace("gebng-lc/", "gebng/"), obj(request));
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, String site, String path) throws IOException {
        Path root = data.resolve(site).normalize();
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        // A document kept for every country and language: /assets/content/{cc}/{lang}/x.json -> assets/content/x.json
        if (!Files.isRegularFile(file)) {
            Matcher m = Pattern.compile("^/?assets/content/[^/]+/[^/]+/([^/]+)$").matcher(path);
            if (m.matches()) file = root.resolve("assets/content/" + m.group(1));
        }
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".js") ? "application/javascript"
                : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + ("application/json".equals(type) ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private Object readJson(String name) throws IOException {
        return Json.parse(Files.readString(data.resolve(name), StandardCharsets.UTF_8));
    }

    // ---- POST routes ----

    private Object post(HttpExchange exchange, String path, Map<String, Object> request) throws Exception {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        switch (path) {
            case "ccs-banking/services/cms/events":
                return listAnswer("data", filtered("state/events.json", request, "date", "link", "time", "title", "type"));
            case "ccs-banking/services/cms/solutions":
                return listAnswer("digitalApps", filtered("state/solutions.json", request, "title", "logo", "link", "category"));
            case "ccs-banking/services/cms/biztips":
                return listAnswer("data", filtered("state/biztips.json", request, "image", "link", "title"));
            case "ccs-banking/services/ntn/wsm/token":
                return wsmToken(request);
            case "ccs-banking/services/ntn/get/active/market/cards":
                return marketingCards(request);
            case "ccs-banking/services/ntn/click/notify":
                return marketingClick(request);
            case "ccs-banking/services/fx/watchlist":
                return watchList(request);
            case "ccs-banking/services/fx/watchlist/remove":
                return watchListRemove(request);
            case "gebng/public/api/common/v1/event-logger":
                return eventLogger(request);
            case "gebng/secured/api/audit/v1/save":
                return audit(request);
            case "gebng/public/api/security/v1/login":
                return login(exchange, request);
            case "gebng/public/api/security/v1/login-phrase-information":
                return loginPhrase(request);
            case "gebng/public/api/security/v1/prelogin-encryption-parameter":
            case "gebng/public/api/security/v1/encryption-parameter":
                return encryptionParameters(request);
            case "gebng/secured/api/security/v1/get-hard-token-type":
                return hardTokenType(request);
            case "gebng/secured/api/security/v1/logout":
                return logout(request);
            case "gebng/secured/api/token/v1/validate-self-linkage":
            case "gebng/secured/api/token/v1/validate-linkage-info":
            case "gebng/secured/api/token/v1/token-user":
                return token(path.substring(path.lastIndexOf('/') + 1), request);
            case "gebng/public/api/cms/toast/load":
                return stickyToast(request);
            default:
        }
        if (path.matches("gebng/secured/api/security/v\\d+/otp")) return otp(request);
        if (path.startsWith("gebng/public/api/partner/rpp/v2/validate/RPP/MY/Redirect/")) {
            return validateMerchant(path.substring(path.lastIndexOf('/') + 1), request);
        }
        if (path.startsWith("ccs-banking/services/biv/") || path.startsWith("ccs-banking/services/sms/")) {
            return ekyc(path.substring("ccs-banking/services/".length()), auth, request);
        }
        return null;
    }

    // ---- CMS lists, cards, watch lists, JWT ----

    /** Items of a state file for the request's country, sharing one of its industries/categories, up to its limit. */
    private List<Object> filtered(String file, Map<String, Object> request, String... fields) throws IOException {
        String country = str(at(request, "serviceRequestHeader.requesterContext.countryCode"));
        List<Object> industries = list(at(request, "serviceRequestBody.industries"));
        List<Object> categories = list(at(request, "serviceRequestBody.categories"));
        Object limitValue = at(request, "serviceRequestBody.limit");
        int limit = limitValue == null || str(limitValue).isEmpty() ? Integer.MAX_VALUE : (int) Double.parseDouble(str(limitValue));
        List<Object> out = new ArrayList<>();
        for (Object item : list(obj(readJson(file)).get("items"))) {
            Map<String, Object> m = obj(item);
            if (out.size() >= limit) break;
            if (!str(m.get("country")).equalsIgnoreCase(country)) continue;
            if (!industries.isEmpty() && !overlaps(industries, list(m.get("industries")))) continue;
            if (!categories.isEmpty() && !overlaps(categories, list(m.get("categories")))) continue;
            out.add(pick(m, fields));
        }
        return out;
    }

    private Object listAnswer(String key, List<Object> items) {
        return map("serviceResponseHeader", header(OK, null), "serviceResponseBody", map(key, items));
    }

    private Object marketingCards(Map<String, Object> request) throws IOException {
        String country = str(at(request, "serviceRequestHeader.requesterContext.countryCode"));
        String language = str(at(request, "serviceRequestHeader.requesterContext.languageCode"));
        List<String> clicked = clicks.getOrDefault(str(at(request, "serviceRequestBody.device.deviceId")), List.of());
        List<Object> cards = new ArrayList<>();
        for (Object item : list(obj(readJson("state/marketing-cards.json")).get("items"))) {
            Map<String, Object> card = obj(item);
            // A card the device has clicked is no longer active for it.
            if (!str(card.get("country")).equalsIgnoreCase(country) || clicked.contains(str(card.get("cpmCode")))) continue;
            Map<String, Object> out = pick(card, "cpmText", "cpmImageUrl", "cpmTextLocal", "cpmCode", "cpmCtaCode",
                    "cpmCtaAdditional", "cpmCtaAdditionalLocal", "loanEligibleAmount", "loanTenure", "companyName",
                    "campaignType", "uen", "cifNumber");
            if ("EN".equalsIgnoreCase(language)) {
                out.remove("cpmTextLocal");
                out.remove("cpmCtaAdditionalLocal");
            }
            cards.add(out);
        }
        return map("serviceResponseHeader", header(OK, null), "serviceResponseBody", map("message", cards));
    }

    private Object marketingClick(Map<String, Object> request) throws IOException {
        String device = str(at(request, "serviceRequestBody.device.deviceId"));
        String code = str(at(request, "serviceRequestBody.cpmCode"));
        String country = str(at(request, "serviceRequestHeader.requesterContext.countryCode"));
        boolean known = false;
        for (Object item : list(obj(readJson("state/marketing-cards.json")).get("items"))) {
            known |= code.equals(str(obj(item).get("cpmCode"))) && country.equalsIgnoreCase(str(obj(item).get("country")));
        }
        if (!known || device.isEmpty()) return map("serviceResponseHeader", header("NTN-ERR-404", "Unknown card or device"));
        clicks.computeIfAbsent(device, d -> new ArrayList<>()).add(code);
        System.out.println("Marketing card " + code + " clicked on " + device + " from " + str(at(request, "serviceRequestBody.clickSource")));
        return map("serviceResponseHeader", header(OK, null));
    }

    private List<Object> watchListOf(String device, String country) throws IOException {
        List<Object> items = watchLists.get(device);
        if (items == null) {
            // A device's first read gets the country's default pairs.
            items = new ArrayList<>();
            long id = 1;
            for (Object seed : list(obj(readJson("state/fx-watchlist.json")).get(country.toUpperCase(Locale.ROOT)))) {
                Map<String, Object> item = new LinkedHashMap<>(obj(seed));
                item.put("itemId", id);
                item.put("orderId", id++);
                item.put("deviceId", device);
                item.put("forCountry", country);
                items.add(item);
            }
            watchLists.put(device, items);
        }
        return items;
    }

    private Object watchList(Map<String, Object> request) throws IOException {
        String device = str(at(request, "serviceRequestBody.device.deviceId"));
        if (device.isEmpty()) return map("serviceResponseHeader", header("FX-ERR-400", "No device"));
        return map("serviceResponseHeader", header(OK, null), "serviceResponseBody",
                watchListOf(device, str(at(request, "serviceRequestHeader.requesterContext.countryCode"))));
    }

    private Object watchListRemove(Map<String, Object> request) {
        String device = str(at(request, "serviceRequestBody.device.deviceId"));
        List<Object> removed = watchLists.put(device, new ArrayList<>());
        String code = device.isEmpty() ? "FX-ERR-400" : OK;
        return map("serviceResponseHeader", header(code, null), "serviceResponseBody",
                map("responseCode", code, "spanId", Integer.toHexString(RANDOM.nextInt()),
                        "traceId", "removed " + (removed == null ? 0 : removed.size())));
    }

    private Object wsmToken(Map<String, Object> request) throws Exception {
        Map<String, Object> params = obj(at(request, "serviceRequestBody.tokenParams"));
        String country = str(at(request, "serviceRequestHeader.requesterContext.countryCode"));
        if (params.isEmpty() || str(params.get("uen")).isEmpty()) return map("serviceResponseHeader", header("NTN-ERR-400", "No token parameters"));
        Map<String, Object> claims = new LinkedHashMap<>(params);
        claims.put("country", country);
        return map("serviceResponseHeader", header(OK, null), "serviceResponseBody", map("jwt", jwt(claims)));
    }

    private String jwt(Map<String, Object> claims) throws Exception {
        claims.put("iat", System.currentTimeMillis() / 1000);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(symmetricKey, "HmacSHA256"));
        return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- Envelope and E2E ----

    private Map<String, Object> header(String statusCode, String description) {
        return map("responseContext", map("statusCode", statusCode, "statusDescription", description == null ? statusCode : description,
                "responseDateTime", now()));
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static boolean isE2E(Map<String, Object> request) {
        return request.containsKey("encryptedData") && !request.containsKey("serviceRequestHeader");
    }

    /** The envelope of a plain request, or the decrypted envelope of an E2E one (null if it does not decrypt). */
    private Map<String, Object> envelope(Map<String, Object> request) {
        if (!isE2E(request)) return request;
        try {
            byte[] all = Base64.getDecoder().decode(str(request.get("encryptedData")));
            return obj(Json.parse(new String(crypt(Cipher.DECRYPT_MODE, all, 16), StandardCharsets.UTF_8)));
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            return null;
        }
    }

    private byte[] crypt(int mode, byte[] input, int ivLength) throws java.security.GeneralSecurityException {
        byte[] iv = new byte[16];
        if (mode == Cipher.DECRYPT_MODE) System.arraycopy(input, 0, iv, 0, 16);
        else RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(symmetricKey, "AES"), new IvParameterSpec(iv));
        if (mode == Cipher.DECRYPT_MODE) return cipher.doFinal(input, ivLength, input.length - ivLength);
        byte[] ct = cipher.doFinal(input);
        byte[] out = new byte[16 + ct.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(ct, 0, out, 16, ct.length);
        return out;
    }

    /**
     * The answer of a security call: for an E2E request {statusCode, encryptedData}; for a plain one
     * the envelope itself, plus the same two fields, as the app reads these answers either way. The
     * encrypted text is the envelope with statusCode and sessionId also at its top level (OtpResponse).
     */
    private Object secureAnswer(Map<String, Object> request, String statusCode, Map<String, Object> requester, Map<String, Object> body)
            throws Exception {
        Map<String, Object> envelope = map("serviceResponseHeader", header(statusCode, null));
        if (requester != null) obj(envelope.get("serviceResponseHeader")).put("requesterContext", requester);
        if (body != null) envelope.put("serviceResponseBody", body);
        Map<String, Object> inner = new LinkedHashMap<>(envelope);
        inner.put("statusCode", statusCode);
        inner.put("sessionId", requester == null ? "" : str(requester.get("sessionId")));
        if (body != null && body.containsKey("loginPhraseInformation")) inner.put("loginPhraseInformation", body.get("loginPhraseInformation"));
        String encrypted = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, Json.write(inner).getBytes(StandardCharsets.UTF_8), 16));
        Map<String, Object> answer = isE2E(request) ? new LinkedHashMap<>() : envelope;
        answer.put("statusCode", statusCode);
        answer.put("encryptedData", encrypted);
        return answer;
    }

    private Map<String, Object> user(String userId, String groupId) {
        for (Object u : users) {
            Map<String, Object> m = obj(u);
            if (str(m.get("userId")).equalsIgnoreCase(userId) && (groupId == null || str(m.get("groupId")).equalsIgnoreCase(groupId))) return m;
        }
        return null;
    }

    /** The session a secured request belongs to: by its requester context's sessionId, or by the E2E uid and groupId. */
    private Map<String, Object> session(Map<String, Object> request, Map<String, Object> envelope) {
        Map<String, Object> s = sessions.get(str(at(envelope, "serviceRequestHeader.requesterContext.sessionId")));
        if (s != null) return s;
        for (Map<String, Object> candidate : sessions.values()) {
            Map<String, Object> u = obj(candidate.get("user"));
            if (isE2E(request) && str(u.get("userId")).equalsIgnoreCase(str(request.get("uid")))
                    && str(u.get("groupId")).equalsIgnoreCase(str(request.get("groupId")))) return candidate;
        }
        return null;
    }

    private Map<String, Object> requester(Map<String, Object> envelope, Map<String, Object> session) {
        Map<String, Object> asked = obj(at(envelope, "serviceRequestHeader.requesterContext"));
        Map<String, Object> user = session == null ? Map.of() : obj(session.get("user"));
        return map("channelId", asked.get("channelId"), "countryCode", session == null ? asked.get("countryCode") : user.get("country"),
                "requesterReferenceNumber", asked.get("requesterReferenceNumber"), "requestDateTime", now(),
                "requesterUserId", user.get("userId"), "requesterGroupId", user.get("groupId"),
                "sessionId", session == null ? null : session.get("sessionId"),
                "ssoSessionId", session == null ? null : session.get("ssoSessionId"),
                "requesterAbbreviatedGroupName", user.get("groupName"));
    }

    // ---- Sign-in ----

    private Object encryptionParameters(Map<String, Object> request) {
        String salt = UUID.randomUUID().toString().replace("-", "");
        String pkId = "pk-" + Integer.toHexString(rsa.getPublic().hashCode());
        issuedSalts.put(salt, pkId);
        String publicKey = Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
        String module = str(at(request, "serviceRequestBody.encryptionParameterRequest.module"));
        // The password pre-check: a known user (the customer's user id, in the group given as the abbreviated group name)
        // answers 200, else 400.
        Map<String, Object> user = user(str(at(request, "serviceRequestBody.customerInformation.userId")),
                str(at(request, "serviceRequestHeader.requesterContext.requesterAbbreviatedGroupName")));
        String status = "otp".equals(module) || user != null ? "LOG-SUC-200-200" : "LOG-SUC-200-400";
        Map<String, Object> info = map("onetimeSaltKey", salt, "publicKey", publicKey, "publicComponent", publicKey,
                "e2eeSid", UUID.randomUUID().toString(), "ssoSessionId", UUID.randomUUID().toString(), "pkId", pkId,
                "isHardTokenType", String.valueOf(user != null && "normal".equals(user.get("hardTokenType"))));
        Map<String, Object> body = map("encryptionParameterResponse", map("encryptionInformation", info),
                "gwlUser", user == null ? "N" : str(user.get("gwlUser")));
        return map("serviceResponseHeader", header(status, null), "serviceResponseBody", body);
    }

    /**
     * The password: RSA/ECB/PKCS1Padding under the issued public key (base64), block by block, undone
     * as often as it was applied (the sign-in encrypts the encrypted password once more, under
     * publicComponent), or as typed.
     */
    private String password(String encrypted) {
        String text = encrypted;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            for (byte[] all = Base64.getDecoder().decode(text); all.length > 0; all = Base64.getDecoder().decode(text)) {
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                for (int at = 0; at < all.length; at += 256) plain.write(cipher.doFinal(all, at, Math.min(256, all.length - at)));
                text = plain.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // text is the last layer that decrypts no further
        }
        return text;
    }

    private Object login(HttpExchange exchange, Map<String, Object> request) throws Exception {
        Map<String, Object> envelope = envelope(request);
        if (envelope == null) return secureAnswer(request, "LOG-ERR-199-024", null, null);
        Map<String, Object> customer = obj(at(envelope, "serviceRequestBody.loginRequest.customerInformation"));
        Map<String, Object> encryption = obj(at(envelope, "serviceRequestBody.encryptionInformation"));
        // The one-time salt and key id must be a pair this server issued, each usable once.
        Map<String, Object> keyIds = isE2E(request) ? request : encryption;
        String pkId = issuedSalts.remove(str(keyIds.get("onetimeSaltKey")));
        if (pkId == null || !pkId.equals(str(keyIds.get("pkId")))) return secureAnswer(request, "LOG-ERR-199-024", null, null);
        Map<String, Object> user = user(str(customer.get("userId")), str(customer.get("groupId")));
        String deviceId = str(at(envelope, "serviceRequestHeader.deviceProperties.deviceId"));
        exchange.getResponseHeaders().set("deviceId", deviceId);
        if (user == null || !str(user.get("password")).equals(password(str(encryption.get("encryptedPassword"))))) {
            return secureAnswer(request, "LOG-ERR-199-003", requester(envelope, null), null);
        }
        Map<String, Object> session = map("sessionId", UUID.randomUUID().toString(), "ssoSessionId", str(encryption.get("ssoSessionId")),
                "user", user, "deviceId", deviceId, "otpTries", 0);
        sessions.put(str(session.get("sessionId")), session);
        issueOtp(session);
        Map<String, Object> token = map("tokenSerialNumber", user.get("tokenSerialNumber"), "status", user.get("softTokenStatus"),
                "ackStatus", "Y", "timeRemainingToActivateInSecs", 0, "tokenType", user.get("hardTokenType"));
        Map<String, Object> loginResponse = map(
                "customerInformation", map("userId", user.get("userId"), "groupId", user.get("groupId"), "bankAbbvName", "BANK",
                        "loginName", user.get("name"), "groupName", user.get("groupName")),
                "customerDetailedInformation", map("firstName", user.get("firstName"), "lastName", user.get("lastName"), "language", "EN"),
                "securityInformation", map("tokenSerialNumber", user.get("tokenSerialNumber"), "lastLoginTimeStamp", now(),
                        "isSoftTokenPrefered", true, "softTokenDetails", user.get("tokenSerialNumber") == null ? null : token),
                "privacyPolicyInformation", map("policyUpdateId", "1", "acceptPolicyUpdate", false));
        return secureAnswer(request, "LOG-SUC-200-001", requester(envelope, session), map("loginResponse", loginResponse));
    }

    private Object loginPhrase(Map<String, Object> request) throws Exception {
        Map<String, Object> envelope = envelope(request);
        Map<String, Object> customer = obj(at(envelope, "serviceRequestBody.customerInformation"));
        if (customer.isEmpty()) customer = obj(at(envelope, "serviceRequestBody.profile.customerInformation"));
        Map<String, Object> user = user(str(customer.get("userId")), null);
        String phrase = user == null ? "" : str(user.get("loginPhrase"));
        return map("serviceResponseHeader", header(user == null ? "LOG-ERR-199-003" : OK, null), "serviceResponseBody",
                map("loginPhraseInformation", map("existingLoginPhrase", phrase, "loginPhraseExists", !phrase.isEmpty())));
    }

    /**
     * The one-time password of a session, as the user's token or SMS gives it (printed here): each
     * sign-in that passes its password step gets one, and an OTP request a new one.
     */
    private void issueOtp(Map<String, Object> session) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        session.put("otp", code);
        session.put("otpTries", 0);
        System.out.println("OTP for " + obj(session.get("user")).get("userId") + ": " + code);
    }

    /**
     * One endpoint, two jobs: a body without encryptionInformation asks for an OTP, which is issued,
     * or, when it carries a logoutRequest (the app leaving the OTP step), ends the session; one with
     * it submits the OTP in encryptedPassword.
     */
    private Object otp(Map<String, Object> request) throws Exception {
        Map<String, Object> envelope = envelope(request);
        Map<String, Object> session = envelope == null ? null : session(request, envelope);
        if (session == null) return secureAnswer(request, "LOG-ERR-199-007", null, null);
        Map<String, Object> submitted = obj(at(envelope, "serviceRequestBody.encryptionInformation"));
        if (submitted.isEmpty()) {
            if (at(envelope, "serviceRequestBody.logoutRequest") != null) {
                sessions.remove(str(session.get("sessionId")));
                return secureAnswer(request, OK, requester(envelope, null), null);
            }
            issueOtp(session);
            return secureAnswer(request, OK, requester(envelope, session), null);
        }
        String code = (String) session.get("otp");
        if (code != null && code.equals(password(str(submitted.get("encryptedPassword"))))) {
            session.remove("otp");
            String phrase = str(obj(session.get("user")).get("loginPhrase"));
            return secureAnswer(request, "LOG-SUC-200-004", requester(envelope, session), map("loginPhraseInformation",
                    map("existingLoginPhrase", phrase, "loginPhraseExists", !phrase.isEmpty())));
        }
        int tries = ((Number) session.get("otpTries")).intValue() + 1;
        session.put("otpTries", tries);
        if (tries >= 3) {
            sessions.remove(str(session.get("sessionId")));
            return secureAnswer(request, "LOG-ERR-199-015", requester(envelope, null), null);
        }
        return secureAnswer(request, "LOG-ERR-199-014", requester(envelope, session), null);
    }

    private Object hardTokenType(Map<String, Object> request) throws Exception {
        Map<String, Object> envelope = envelope(request);
        Map<String, Object> session = envelope == null ? null : session(request, envelope);
        if (session == null) return secureAnswer(request, "LOG-ERR-199-007", null, null);
        Map<String, Object> user = obj(session.get("user"));
        return secureAnswer(request, OK, requester(envelope, session), map(
                "profile", map("customerInformation", map("userId", user.get("userId"), "groupId", user.get("groupId"))),
                "getHardTokenType", map("normalToken", "normal".equals(user.get("hardTokenType")))));
    }

    private Object logout(Map<String, Object> request) throws Exception {
        Map<String, Object> envelope = envelope(request);
        Map<String, Object> session = envelope == null ? null : session(request, envelope);
        if (session == null) return secureAnswer(request, "LOG-ERR-199-007", null, null);
        sessions.remove(str(session.get("sessionId")));
        return secureAnswer(request, OK, requester(envelope, null), null);
    }

    /** Token and linkage checks of a signed-in user against the device and token serial the request names. */
    private Object token(String call, Map<String, Object> request) {
        Map<String, Object> session = session(request, request);
        if (session == null) return map("serviceResponseHeader", header("LOG-ERR-199-007", "No session"));
        Map<String, Object> user = obj(session.get("user"));
        String serial = str(user.get("tokenSerialNumber"));
        String askedSerial = str(at(request, "serviceRequestBody.device.tokenSerialNumber"));
        Map<String, Object> requester = requester(request, session);
        switch (call) {
            case "token-user":
                return map("serviceResponseHeader", map("responseContext", header(serial.isEmpty() ? "STM-WRN-199-054" : "STM-SUC-200-015", null)
                        .get("responseContext"), "requesterContext", requester),
                        "serviceResponseBody", map("tokenDetails", map("tokenSerialNumber", serial, "tokenUser", !serial.isEmpty())));
            case "validate-linkage-info":
                // The linked token must be the one the user holds.
                String status = serial.isEmpty() ? "STM-WRN-199-055" : askedSerial.isEmpty() || askedSerial.endsWith(serial) ? "STM-SUC-200-039" : "STM-WRN-199-056";
                return map("serviceResponseHeader", map("responseContext", header(status, null).get("responseContext"), "requesterContext", requester));
            default:
                boolean linked = str(session.get("deviceId")).equals(str(at(request, "serviceRequestHeader.deviceProperties.deviceId")));
                return map("serviceResponseHeader", map("responseContext", header(OK, null).get("responseContext"), "requesterContext", requester),
                        "serviceResponseBody", map("linkageEvaluation", map("status", linked ? "LINKED" : "NOT_LINKED", "isFulfilled", linked)));
        }
    }

    private Object eventLogger(Map<String, Object> request) {
        Object info = at(request, "serviceRequestBody.additionalInformation");
        if (info == null) return map("serviceResponseHeader", header("COM-ERR-400", "No event"));
        eventLog.add(info);
        return map("serviceResponseHeader", header(OK, "Logged event " + eventLog.size()));
    }

    private Object audit(Map<String, Object> request) throws Exception {
        Map<String, Object> envelope = envelope(request);
        Map<String, Object> session = envelope == null ? null : session(request, envelope);
        if (session == null) return map("serviceResponseHeader", header("LOG-ERR-199-007", "No session"));
        List<Object> audits = list(at(envelope, "serviceRequestBody.auditRequest.auditInformation"));
        eventLog.addAll(audits);
        return map("serviceResponseHeader", map("responseContext", header(audits.isEmpty() ? "COM-ERR-400" : OK, "Saved " + audits.size())
                .get("responseContext"), "requesterContext", requester(envelope, session)));
    }

    private Object stickyToast(Map<String, Object> request) throws IOException {
        Map<String, Object> toast = obj(at(request, "serviceRequestBody.toast"));
        if (toast.get("country") == null) toast.put("country", at(request, "serviceRequestHeader.requesterContext.countryCode"));
        List<Object> contents = new ArrayList<>();
        for (Object item : list(obj(readJson("state/toasts.json")).get("items"))) {
            Map<String, Object> m = obj(item);
            if (!str(m.get("country")).equalsIgnoreCase(str(toast.get("country")))
                    || (toast.get("locale") != null && !str(m.get("locale")).equalsIgnoreCase(str(toast.get("locale"))))) continue;
            contents.add(map("livesiteId", "toast", "contentId", m.get("sequence"), "content", Json.write(map("root", map(
                    "channel", toast.get("channel"), "content_status", "PUBLISHED", "expiry_date", m.get("expiry_date"),
                    "locale", m.get("locale"), "message", m.get("message"), "message_priority", "1", "message_type", toast.get("messageType"),
                    "overseas_branch", "N", "publish_date", m.get("publish_date"), "sequence", m.get("sequence"), "sticky_message", "Y")))));
        }
        return map("serviceResponseHeader", header(OK, null), "serviceResponseBody", map("cmsContent", contents));
    }

    private Object validateMerchant(String type, Map<String, Object> request) throws Exception {
        String endToEndId = str(at(request, "serviceRequestBody.endtoEndId"));
        boolean valid = !endToEndId.isEmpty() && !str(at(request, "serviceRequestBody.endtoEndIdSignature")).isEmpty()
                && ("Consent".equals(type) || "RTP".equals(type));
        if (!valid) return map("serviceResponseHeader", header("RPP-ERR-400", "Unknown redirect"));
        return map("serviceResponseHeader", header(OK, null), "serviceResponseBody", map("fetchId", sha256(endToEndId).substring(0, 16),
                "timeOutDuration", "300", "msgType", type, "rppEnabled", "Y"));
    }

    // ---- eKYC ----

    private Object ekycAnswer(String statusCode, String token, Object body) {
        Map<String, Object> answer = map("serviceResponseHeader", map("responseContext", map("referenceNumber", UUID.randomUUID().toString(),
                "serviceResponseTimeInGMT", now(), "statusCode", statusCode, "statusDescription", statusCode, "authToken", token)));
        if (body != null) answer.put("serviceResponseBody", body);
        return answer;
    }

    private Object ekyc(String call, String auth, Map<String, Object> request) throws Exception {
        Map<String, Object> body = obj(request.get("serviceRequestBody"));
        Map<String, Object> state = obj(readJson("state/ekyc.json"));
        if (call.equals("biv/get/companydtllst")) {
            String name = str(body.get("companyName")).toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Object c : list(state.get("companies"))) {
                Map<String, Object> company = obj(c);
                if (!name.isEmpty() && str(company.get("companyName")).toLowerCase(Locale.ROOT).contains(name)
                        || str(company.get("companyIdNew")).equals(str(body.get("idNew")))) {
                    found.add(pick(company, "companyIdNew", "companyIdOld", "companyName", "companyType"));
                }
            }
            return ekycAnswer(OK, null, map("message", map("companyDetails", found)));
        }
        if (call.equals("biv/get/companyeligibilitycheck")) {
            Map<String, Object> company = null;
            for (Object c : list(state.get("companies"))) {
                if (str(obj(c).get("companyIdNew")).equals(str(body.get("companyIdNew")))) company = obj(c);
            }
            if (company == null) return ekycAnswer("BIV-ERR-001", null, null);
            if (!str(company.get("companyType")).equals(str(body.get("companyType")))) return ekycAnswer("BIV-ERR-002", null, null);
            if (str(body.get("mobileNo")).isEmpty() || !str(body.get("emailId")).contains("@")) return ekycAnswer("BIV-ERR-003", null, null);
            if (Boolean.TRUE.equals(company.get("existingCustomer"))) return ekycAnswer("BIV-ERR-004", null, null);
            String token = UUID.randomUUID().toString();
            Map<String, Object> session = map("company", company, "applicationId", "APP" + (100000 + RANDOM.nextInt(900000)),
                    "applicantId", "APL" + (100000 + RANDOM.nextInt(900000)), "mobileNo", body.get("mobileNo"), "otpTries", 0, "otpSent", 0);
            ekycSessions.put(token, session);
            // A company the bank cannot verify online is dropped off to a branch appointment, booked in this session.
            if (Boolean.TRUE.equals(company.get("dropOff"))) return ekycAnswer("BIV-ERR-001", token, null);
            return ekycAnswer(OK, token, map("message", map("applicationId", session.get("applicationId"),
                    "dbbApplicationId", "DBB-" + session.get("applicationId"), "applicationStatus", "NEW", "ramciVerified", false,
                    "applicationRefNo", "REF-" + session.get("applicationId"), "applicantId", session.get("applicantId"),
                    "generatePasscode", "Y")));
        }
        Map<String, Object> session = auth == null ? null : ekycSessions.get(auth.replaceFirst("^Bearer ", ""));
        if (session == null) return ekycAnswer("BIV-ERR-001", null, null);
        Map<String, Object> applicant = obj(obj(session.get("company")).get("applicant"));
        switch (call) {
            case "biv/create/token":
                return ekycAnswer(OK, null, map("jwt", jwt(map("applicationId", session.get("applicationId"),
                        "applicantId", session.get("applicantId")))));
            case "sms/generateotp": {
                int sent = ((Number) session.get("otpSent")).intValue() + 1;
                if (sent > 3) return ekycAnswer("RESENT-OTP-LIMIT-EXCEEDED", null, null);
                String prefix = "" + (char) ('A' + RANDOM.nextInt(26)) + (char) ('A' + RANDOM.nextInt(26)) + (char) ('A' + RANDOM.nextInt(26));
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                String identity = UUID.randomUUID().toString();
                session.putAll(map("otpSent", sent, "otpTries", 0, "otp", code, "smsPrefix", prefix, "smsRequestIdentity", identity));
                System.out.println("SMS to " + session.get("mobileNo") + ": " + prefix + "-" + code);
                return ekycAnswer(OK, null, map("smsPrefix", prefix, "smsRandonNumber", String.valueOf(RANDOM.nextInt(10000)),
                        "smsRequestIdentity", identity, "transactionReferenceNumber", "TXN-" + identity.substring(0, 8)));
            }
            case "sms/verifyotp": {
                int tries = ((Number) session.get("otpTries")).intValue() + 1;
                session.put("otpTries", tries);
                if (tries > 3) return ekycAnswer("VERIFY-OTP-LIMIT-EXCEEDED", null, null);
                boolean right = str(session.get("otp")).equals(str(body.get("smsOTPData")))
                        && str(session.get("smsRequestIdentity")).equals(str(body.get("smsRequestIdentity")));
                if (right) session.put("otpVerified", true);
                return ekycAnswer(right ? OK : "SMS-ERR-199", null, null);
            }
            case "biv/create/journey":
                if (!Boolean.TRUE.equals(session.get("otpVerified"))) return ekycAnswer("BIV-ERR-002", null, null);
                session.put("journeyId", UUID.randomUUID().toString());
                return ekycAnswer(OK, null, null);
            case "biv/get/okayid": {
                // The card read is the applicant's, once both sides are sent and differ.
                String front = str(body.get("frontImage"));
                String back = str(body.get("backImage"));
                if (front.isEmpty() || back.isEmpty()) return ekycAnswer("BIV-DTL-MISS", null, null);
                if (front.equals(back)) return ekycAnswer("BIV-OKID-001", null, null);
                if (session.get("journeyId") == null) return ekycAnswer("BIV-OKID-002", null, null);
                session.put("frontDigest", sha256(front));
                session.put("ocr", applicant);
                return ekycAnswer(OK, null, map("message", map("status", "SUCCESS", "message", "Card read",
                        "applicationId", session.get("applicationId"), "journeyId", session.get("journeyId"),
                        "result", map("issuingStateCode", "MYS", "nric", applicant.get("nric"), "sex", applicant.get("sex"),
                                "sexCode", str(applicant.get("sex")).substring(0, 1), "address", applicant.get("address"),
                                "surnameAndGivenNames", applicant.get("name"), "issuingStateName", "Malaysia", "regCertRegNumber", "",
                                "civilStatus", "", "dateOfBirth", applicant.get("dateOfBirth"), "nationality", applicant.get("nationality"),
                                "documentType", "MyKad", "faceImages", ""))));
            }
            case "biv/verify/nric": {
                String nric = str(body.get("nric")).replace("-", "");
                if (!nric.matches("\\d{12}")) return ekycAnswer("BIV-ERR-002", null, null);
                Map<String, Object> ocr = obj(session.get("ocr"));
                boolean valid = nric.equals(str(ocr.get("nric")).replace("-", ""))
                        && str(body.get("ocrName")).trim().equalsIgnoreCase(str(ocr.get("name")));
                session.put("nricVerified", valid);
                return ekycAnswer(OK, null, map("message", map("nricValidationStatus", valid,
                        "applicationId", session.get("applicationId"), "applicantId", session.get("applicantId"))));
            }
            case "biv/verify/okayface": {
                boolean face = !str(body.get("selfieImage")).isEmpty() || !str(body.get("faceImage")).isEmpty();
                boolean live = "true".equalsIgnoreCase(str(body.get("motionLiveliness")));
                boolean same = str(body.get("nric")).replace("-", "").equals(str(obj(session.get("ocr")).get("nric")).replace("-", ""));
                if (!Boolean.TRUE.equals(session.get("nricVerified"))) return ekycAnswer("BIV-ERR-001", null, null);
                return ekycAnswer(face && live && same ? OK : "BIV-OKFACE-FAILED", null, null);
            }
            case "biv/verify/okaydoc": {
                boolean same = sha256(str(body.get("frontImage"))).equals(session.get("frontDigest"))
                        && !str(body.get("backImage")).isEmpty();
                return ekycAnswer(same ? OK : "BIV-OKDOC-FAILED", null, null);
            }
            case "biv/create/appointment": {
                boolean known = false;
                for (Object b : list(obj(Json.parse(Files.readString(data.resolve("bank/assets/cms/json/ekyc-bank-branches.json"))))
                        .get("ekyc-bank-branches"))) {
                    known |= str(obj(b).get("branch-code")).equals(str(body.get("branchCode")));
                }
                if (!known) return ekycAnswer("BIV-ERR-001", null, null);
                return ekycAnswer(OK, null, map("message", map("appointmentId",
                        "APT-" + body.get("branchCode") + "-" + sha256(session.get("applicationId") + str(body.get("location"))).substring(0, 6))));
            }
            case "biv/generate/passcode":
                if (!str(session.get("applicationId")).equals(str(body.get("applicationId")))
                        || !str(session.get("applicantId")).equals(str(body.get("applicantId")))) {
                    return ekycAnswer("BIV-ERR-013", null, null);
                }
                return ekycAnswer(OK, null, map("applicantId", body.get("applicantId"), "applicationId", body.get("applicationId"),
                        "passcode", String.format("%06d", RANDOM.nextInt(1_000_000))));
            default:
                return null;
        }
    }

    // ---- helpers ----

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static boolean overlaps(List<Object> a, List<Object> b) {
        for (Object x : a) if (b.contains(x)) return true;
        return false;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) if (from.containsKey(k)) out.put(k, from.get(k));
        return out;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Object at(Map<String, Object> root, String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }

    /** Just enough JSON: objects, arrays, strings, numbers, booleans, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object value = p.value();
            p.space();
            if (p.i != text.length()) throw new IllegalArgumentException("Trailing text at " + p.i);
            return value;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("Unexpected '" + c + "' at " + i);
            String number = s.substring(start, i);
            return number.matches("-?\\d{1,18}") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        private void expect(char c) {
            if (s.charAt(i) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
            i++;
            return b.toString();
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (e.getValue() == null) continue;
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) o).size(); k++) {
                    if (k > 0) b.append(',');
                    write(((List<?>) o).get(k), b);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                b.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
