/*
 * Stand-in for the operator's server, which can't be had. It serves every path that the app posts
 * to, on port 443 (https), and computes each answer from the form posted and the
 * users, customers, payments and complaints that it holds in memory, loaded from a data file.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final List<String> STATUSES = Arrays.asList("Done", "Not Available", "Not Resolve");
    private static boolean running;
    private static final Map<String, List<Map<String, String>>> data = new HashMap<>();

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : System.getProperty("stub.data", "stubs/server/data.tsv"));
        System.out.println("Stand-in server listening on port 443");
    }

    /** Starts the server once, with the data file named by -Dstub.data, and loads its data anew. */
    public static void start() throws Exception {
        start(System.getProperty("stub.data"));
    }

    public static synchronized void start(String dataFile) throws Exception {
        load(dataFile);
        if (running) return;
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/api/values/", StubServer::handle);
        https.start();
        running = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            store.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void load(String dataFile) throws IOException {
        data.clear();
        String[] columns = null;
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (cells[0].startsWith("@")) {
                columns = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < columns.length; i++) row.put(columns[i], i < cells.length ? cells[i] : "");
            rows(cells[0]).add(row);
        }
    }

    private static List<Map<String, String>> rows(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private static Map<String, String> find(String kind, String column, String value) {
        for (Map<String, String> row : rows(kind)) {
            if (row.get(column).equals(value)) return row;
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (StubServer.class) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String name, Map<String, String> form) {
        String fieldBoy = form.getOrDefault("FIELDBOY_ID", "");
        switch (name) {
            case "AutheticateUser":
                return login(form.get("USERNAME"), form.get("PASSWORD"));
            case "CustomerSearch":
                return search(form.get("COL_CUSTOMER"), form.getOrDefault("SEARCH_CUSTOMER", ""),
                        form.getOrDefault("customerType", ""));
            case "CustomerPaymentDetail":
                return amounts(form.get("CUSTOMER_ID"));
            case "MakePayment":
                return pay(form);
            case "NotFoundUser":
                return notFound(form.get("CUSTOMER_ID"));
            case "TerminalReportFieldBoy":
                return report(form.get("Fieldboy_id"), form.get("fromdate"), form.get("todate"));
            case "FieldBoyPaymentHistory":
                return history("FIELDBOY_ID", fieldBoy);
            case "CustomerHistory":
                return history("CUSTOMER_ID", form.get("CUSTOMER_ID"));
            case "ComplaintView":
                return complaints(fieldBoy, false);
            case "ComplaintHistory":
                return complaints(fieldBoy, true);
            case "ComplaintStatus":
                return setStatus(form.get("COMPLAINT_ID"), form.get("STATUS"), fieldBoy);
            case "LocalArea":
                return areas();
            default:
                return null;
        }
    }

    private static String login(String userName, String password) {
        Map<String, String> user = find("user", "login", String.valueOf(userName));
        if (user == null || !user.get("password").equals(password)) return "User Id or Password not Match";
        Map<String, String> answer = new LinkedHashMap<>(user);
        answer.remove("login");
        return json(Arrays.asList(answer));
    }

    private static String search(String column, String text, String type) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> customer : rows("customer")) {
            String value = customer.get(String.valueOf(column));
            if (value != null && value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))
                    && (type.isEmpty() || customer.get("customer_type").equalsIgnoreCase(type))) {
                found.add(customer);
            }
        }
        return json(found);
    }

    private static String amounts(String customerId) {
        List<Map<String, String>> found = new ArrayList<>();
        Map<String, String> customer = find("customer", "CUSTOMER_ID", String.valueOf(customerId));
        if (customer != null) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("currentamount", customer.get("current"));
            row.put("priviousamount", customer.get("previous"));
            found.add(row);
        }
        return json(found);
    }

    private static double number(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static LocalDate date(String text, LocalDate otherwise) {
        try {
            return LocalDate.parse(String.valueOf(text), APP_DATE);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Records a payment: the next receipt number, its taxable value and 9% CGST and SGST. */
    private static String pay(Map<String, String> form) {
        Map<String, String> customer = find("customer", "CUSTOMER_ID", form.getOrDefault("CUSTOMER_ID", ""));
        double received, other, discount;
        try {
            received = Double.parseDouble(form.getOrDefault("recievedamount", "").trim());
            other = number(form.get("othercharges"));
            discount = number(form.get("discount"));
        } catch (NumberFormatException e) {
            return "Payment Failed";
        }
        if (customer == null || !(received > 0)) return "Payment Failed";
        double previous = number(customer.get("previous"));
        double current = number(customer.get("current"));
        double remaining = previous + current + other - discount - received;
        LocalDate day = date(form.get("paymentdate"), LocalDate.now());
        LocalDate renewal = date(form.get("RenewalDate"), day);
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        int receipt = 1000;
        for (Map<String, String> payment : rows("payment")) {
            receipt = Math.max(receipt, Integer.parseInt(payment.get("RECIEPT_NO")));
        }
        Map<String, String> payment = new LinkedHashMap<>();
        payment.put("RECIEPT_NO", String.valueOf(receipt + 1));
        payment.put("CUSTOMER_ID", customer.get("CUSTOMER_ID"));
        payment.put("FIELDBOY_ID", form.getOrDefault("fieldboy_id", ""));
        payment.put("date", day.toString());
        payment.put("paymenttime", time);
        payment.put("paymenttype", form.getOrDefault("paymenttype", ""));
        payment.put("paidamount", money(received));
        rows("payment").add(payment);
        customer.put("previous", money(remaining));
        customer.put("current", money(0));

        double taxable = received / 1.18;
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("CUSTOMER_ID", customer.get("CUSTOMER_ID"));
        answer.put("Reciept_no", payment.get("RECIEPT_NO"));
        answer.put("payment_date", day + "T" + time);
        answer.put("paymentdate", day.format(APP_DATE));
        answer.put("paid_amount", money(taxable));
        answer.put("cgst_paidamount", money(taxable * 0.09));
        answer.put("sgst_paidamount", money(taxable * 0.09));
        answer.put("paidamount", money(received));
        answer.put("recievedamount", money(received));
        answer.put("priviousamount", money(previous));
        answer.put("remainpayment", money(remaining));
        answer.put("othercharges", money(other));
        answer.put("paymenttype", payment.get("paymenttype"));
        answer.put("transectionno", form.getOrDefault("transectionno", ""));
        answer.put("remark", form.getOrDefault("remark", ""));
        answer.put("RenewalDate", renewal.format(APP_DATE));
        answer.put("expire_date", renewal.plusMonths(1) + "T00:00:00");
        return object(answer);
    }

    private static String notFound(String customerId) {
        Map<String, String> customer = find("customer", "CUSTOMER_ID", String.valueOf(customerId));
        if (customer == null) return "Customer not found";
        Map<String, String> visit = new LinkedHashMap<>();
        visit.put("CUSTOMER_ID", customerId);
        visit.put("date", LocalDate.now().toString());
        rows("notfound").add(visit);
        return "Success";
    }

    /** Counts and sums the field user's payments by type within the dates. */
    private static String report(String fieldBoy, String from, String to) {
        TreeSet<String> customers = new TreeSet<>();
        Map<String, Integer> counts = new HashMap<>();
        Map<String, Double> sums = new HashMap<>();
        for (Map<String, String> payment : rows("payment")) {
            String day = payment.get("date");
            if (payment.get("FIELDBOY_ID").equals(fieldBoy) && day.compareTo(String.valueOf(from)) >= 0
                    && day.compareTo(String.valueOf(to)) <= 0) {
                String type = payment.get("paymenttype");
                customers.add(payment.get("CUSTOMER_ID"));
                counts.merge(type, 1, Integer::sum);
                sums.merge(type, number(payment.get("paidamount")), Double::sum);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("Customer_Count", String.valueOf(customers.size()));
        for (String type : Arrays.asList("Cash", "Cheque", "Online")) {
            row.put(type + "_Count", String.valueOf(counts.getOrDefault(type, 0)));
            row.put(type + "_Amount", money(sums.getOrDefault(type, 0.0)));
        }
        return json(Arrays.asList(row));
    }

    /** The payments whose column holds the value, newest first. */
    private static String history(String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> payment : rows("payment")) {
            if (!payment.get(column).equals(value)) continue;
            Map<String, String> customer = find("customer", "CUSTOMER_ID", payment.get("CUSTOMER_ID"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("RECIEPT_NO", payment.get("RECIEPT_NO"));
            row.put("name", customer.get("name"));
            row.put("CustomerCode", customer.get("CustomerCode"));
            row.put("paymentdate", payment.get("date") + "T00:00:00");
            row.put("paymenttime", payment.get("paymenttime"));
            row.put("paymenttype", payment.get("paymenttype"));
            row.put("paidamount", payment.get("paidamount"));
            found.add(0, row);
        }
        return json(found);
    }

    /** The field user's open complaints, or those whose status was set. */
    private static String complaints(String fieldBoy, boolean withStatus) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> complaint : rows("complaint")) {
            if (!complaint.get("FIELDBOY_ID").equals(fieldBoy) || complaint.get("status").isEmpty() == withStatus) {
                continue;
            }
            Map<String, String> customer = find("customer", "CUSTOMER_ID", complaint.get("CUSTOMER_ID"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("COMPLAINT_ID", complaint.get("COMPLAINT_ID"));
            for (String key : Arrays.asList("name", "address", "phone", "flour", "gali")) row.put(key, customer.get(key));
            row.put("outstanding", money(number(customer.get("current")) + number(customer.get("previous"))));
            row.put("complaint_type", complaint.get("complaint_type"));
            row.put("description", complaint.get("description"));
            row.put("complaint_date", complaint.get("complaint_date"));
            row.put("status", withStatus ? complaint.get("status") : "Pending");
            found.add(row);
        }
        return json(found);
    }

    private static String setStatus(String complaintId, String status, String fieldBoy) {
        Map<String, String> complaint = find("complaint", "COMPLAINT_ID", String.valueOf(complaintId));
        if (complaint == null || !complaint.get("FIELDBOY_ID").equals(fieldBoy) || !STATUSES.contains(status)) {
            return "Status not updated";
        }
        complaint.put("status", status);
        return "Success";
    }

    private static String areas() {
        TreeSet<String> names = new TreeSet<>();
        for (Map<String, String> customer : rows("customer")) names.add(customer.get("area"));
        List<Map<String, String>> found = new ArrayList<>();
        for (String name : names) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("AREA", name);
            found.add(row);
        }
        return json(found);
    }

    private static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            out.append(out.length() > 1 ? "," : "").append(object(row));
        }
        return out.append(']').toString();
    }

    private static String object(Map<String, String> row) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> cell : row.entrySet()) {
            out.append(out.length() > 1 ? "," : "").append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
        }
        return out.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }
}
