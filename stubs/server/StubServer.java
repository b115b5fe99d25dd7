package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server, which is not here: users live in memory, the licence check
 * (synchronizeUser.do) and sign-in (login.do) always refuse, buy.do makes an unpaid order,
 * pushInfo.do answers the data file beside this one (stubs/server/pushInfo.json, or the file the
 * system property stub.data names), and bugReport.do appends the report to a file (the system
 * property stub.reports, by default target/bugReports.log). Run: java server.StubServer PORT
 */
public class StubServer {
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private int lastId;
    public final File reportFile = new File(System.getProperty("stub.reports", "target/bugReports.log"));

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = readParams(exchange);
        String answer;
        synchronized (this) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "createUser.do":
                    answer = gson.toJson(createUser());
                    break;
                case "synchronizeUser.do":
                case "login.do":
                    answer = "refused";
                    break;
                case "buy.do":
                    answer = buy(params);
                    break;
                case "pushInfo.do":
                    answer = new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8);
                    break;
                case "bugReport.do":
                    reportFile.getAbsoluteFile().getParentFile().mkdirs();
                    try (Writer writer = new FileWriter(reportFile, true)) {
                        writer.write(params.getOrDefault("content", ""));
                    }
                    answer = "ok";
                    break;
                default:
                    answer = null;
            }
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static File dataFile() {
        return new File(System.getProperty("stub.data", "stubs/server/pushInfo.json"));
    }

    /**
     * Form fields, or the fields of a JSON body.
     */
    private Map<String, String> readParams(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
        }
        String body = bytes.toString("UTF-8");
        Map<String, String> params = new HashMap<>();
        if (body.trim().startsWith("{")) {
            params.putAll(gson.fromJson(body, new TypeToken<Map<String, String>>() {}.getType()));
            return params;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * A new user: new id, installed now, no membership.
     */
    private Map<String, Object> createUser() {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", ++lastId);
        user.put("phone", "");
        user.put("token", UUID.randomUUID().toString());
        user.put("expired", new Date(0));
        user.put("installed", new Date());
        user.put("payment", 0);
        user.put("trades", new ArrayList<>());
        users.put(String.valueOf(lastId), user);
        return user;
    }

    /**
     * An unpaid order for the plan ("type") and method asked; an unknown plan or method gets a
     * short error text.
     */
    @SuppressWarnings("unchecked")
    private String buy(Map<String, String> params) throws IOException {
        Map<String, Object> plan = null;
        Map<String, Object> pushInfo = gson.fromJson(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() {}.getType());
        for (Map<String, Object> info : (List<Map<String, Object>>) pushInfo.get("priceInfo"))
            if (String.valueOf(((Number) info.get("type")).intValue()).equals(params.get("type")))
                plan = info;
        if (plan == null)
            return "no such plan";
        String method = params.get("method");
        if (!"Alipay".equals(method) && !"WeChatPay".equals(method))
            return "no such method";

        Map<String, Object> trade = new LinkedHashMap<>();
        String tradeNo = "AR" + System.currentTimeMillis() + params.get("id");
        int payment = ((Number) plan.get("priceNotOnSale")).intValue();
        trade.put("status", "WAIT_BUYER_PAY");
        trade.put("arTradeNo", tradeNo);
        trade.put("extendedDays", ((Number) plan.get("extended_days")).intValue());
        trade.put("payment", payment);
        trade.put("createTime", new Date());
        Map<String, Object> user = users.get(params.get("id"));
        if (user != null)
            ((List<Object>) user.get("trades")).add(trade);

        String order;
        if (method.equals("Alipay")) {
            order = "out_trade_no=" + tradeNo + "&total_amount=" + payment + "&subject=" + plan.get("title");
        } else {
            Map<String, String> wx = new LinkedHashMap<>();
            wx.put("appid", "stub");
            wx.put("partnerid", "stub");
            wx.put("prepayid", tradeNo);
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "");
            order = gson.toJson(wx);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("paymentMethod", method);
        result.put("result", order);
        result.put("toast", "");
        return gson.toJson(result);
    }
}
