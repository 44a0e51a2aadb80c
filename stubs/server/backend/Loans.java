package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the loan backend's logic: users, SMS codes, verification steps, review, loan orders,
 * repayments, content and feedback, all kept in memory and answered from what it holds and is sent.
 * Settings (config, steps, approval, loan terms, articles, banners, about, disclaimer) come from
 * data.json.
 */
public class Loans {
    static final Set<String> NEED_USER = new HashSet<>(Arrays.asList(("/user/user/refresh /user/user/reset "
            + "/user/info/config /user/info/fill /user/info/commit /user/applicant/apply /user/applicant/list "
            + "/user/applicant/detail /user/money/back").split(" ")));

    public static class Reply {
        final int code;
        final JsonElement data;

        Reply(int code, JsonElement data) {
            this.code = code;
            this.data = data;
        }
    }

    static class User {
        String tel, pwd, invite;
        int result;
        double credit;
        JsonElement location;
        final Map<String, Integer> steps = new LinkedHashMap<>();
        final Map<String, JsonObject> info = new HashMap<>();
        final List<Order> orders = new ArrayList<>();
    }

    static class Order {
        int id, result;
        double money, back;
        JsonObject term;
        String created, completed;
        LocalDate begin;
        final JsonArray pays = new JsonArray();
    }

    static class Sms {
        String code;
        long time;
    }

    final JsonObject settings;
    final Map<String, User> users = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String[]> tickets = new HashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    final Random random = new Random();
    int orderSeq;

    Loans(JsonObject settings) {
        this.settings = settings;
    }

    static Reply ok(JsonElement data) {
        return new Reply(0, data);
    }

    static Reply code(int code) {
        return new Reply(code, null);
    }

    static String s(JsonObject d, String key) {
        JsonElement e = d.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double round2(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    JsonObject approval() {
        return settings.getAsJsonObject("approval");
    }

    /** Answers one API call; null for an unknown path. */
    Reply api(String path, JsonObject d, String token, String base) {
        User u = token == null ? null : tokens.get(token);
        if (u == null && NEED_USER.contains(path))
            return code(300);
        switch (path) {
            case "/user/user/sms":
                return sms(s(d, "tel"));
            case "/user/user/register":
                return register(d);
            case "/user/user/login": {
                User l = users.get(s(d, "tel"));
                if (l == null || !l.pwd.equals(s(d, "pwd")))
                    return code(2001);
                String t = BackendServer.uuid();
                tokens.put(t, l);
                return ok(view(l, t));
            }
            case "/user/user/findback": {
                User f = users.get(s(d, "tel"));
                if (f == null)
                    return code(2001);
                if (!useCode(f.tel, s(d, "verify_code")))
                    return code(2002);
                f.pwd = s(d, "pwd");
                logout(f);
                return ok(null);
            }
            case "/user/config/list":
                return ok(settings.get("config"));
            case "/user/applicant/type":
                return ok(list("terms", -1, "ID", "day", "rate", "serverRate", "withdrawRate"));
            case "/user/article/list":
                return ok(list("articles", d.has("is_index") ? d.get("is_index").getAsInt() : -1,
                        "ID", "title", "summary", "icon", "created_at"));
            case "/user/banner/list":
                return ok(list("banners", -1, "ID", "img"));
            case "/user/about":
                return ok(settings.get("about"));
            case "/user/feedback": {
                JsonObject f = d.deepCopy();
                f.addProperty("tel", u == null ? "" : u.tel);
                f.addProperty("created_at", now());
                feedback.add(f);
                System.out.println("[backend] feedback: " + f);
                return ok(null);
            }
            case "/user/user/refresh":
                if (d.has("location"))
                    u.location = d.get("location");
                return ok(view(u, token));
            case "/user/user/reset":
                if (!u.pwd.equals(s(d, "old_pwd")))
                    return code(2001);
                u.pwd = s(d, "new_pwd");
                logout(u);
                return ok(null);
            case "/user/info/config": {
                JsonArray a = new JsonArray();
                for (Map.Entry<String, Integer> e : u.steps.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", e.getKey());
                    o.addProperty("result", e.getValue());
                    o.addProperty("reason", "");
                    a.add(o);
                }
                return ok(a);
            }
            case "/user/info/fill":
                return fill(u, d, base);
            case "/user/info/commit":
                return commit(u);
            case "/user/applicant/apply":
                return apply(u, d);
            case "/user/applicant/list":
                return ok(orders(u));
            case "/user/applicant/detail": {
                Order o = order(u, d);
                return o == null ? code(4002) : ok(detail(o));
            }
            case "/user/money/back":
                return pay(u, d);
            default:
                return null;
        }
    }

    void logout(User u) {
        Iterator<User> it = tokens.values().iterator();
        while (it.hasNext())
            if (it.next() == u)
                it.remove();
    }

    Reply sms(String tel) {
        Sms old = sms.get(tel);
        if (old != null && System.currentTimeMillis() - old.time < 60000)
            return code(1004);
        Sms m = new Sms();
        m.code = String.format("%06d", random.nextInt(1000000));
        m.time = System.currentTimeMillis();
        sms.put(tel, m);
        System.out.println("[backend] SMS code for " + tel + ": " + m.code);
        return ok(null);
    }

    /** The last SMS code issued to tel, as printed on the console (null if none). */
    public synchronized String smsCode(String tel) {
        return sms.containsKey(tel) ? sms.get(tel).code : null;
    }

    /** The code last sent to tel matches (within 10 minutes); it is used up. */
    boolean useCode(String tel, String code) {
        Sms m = sms.get(tel);
        if (m == null || !m.code.equals(code) || System.currentTimeMillis() - m.time > 600000)
            return false;
        m.code = "used";
        return true;
    }

    Reply register(JsonObject d) {
        String tel = s(d, "tel");
        if (users.containsKey(tel))
            return code(2003);
        if (!useCode(tel, s(d, "verify_code")))
            return code(2002);
        User u = new User();
        u.tel = tel;
        u.pwd = s(d, "pwd");
        u.invite = s(d, "invite_code");
        for (JsonElement e : BackendServer.array(settings.get("steps")))
            u.steps.put(e.getAsString(), 0);
        users.put(tel, u);
        return ok(view(u, null));
    }

    JsonObject view(User u, String token) {
        JsonObject o = new JsonObject();
        if (token != null)
            o.addProperty("token", token);
        o.addProperty("tel", u.tel);
        o.addProperty("credit_money", u.credit);
        o.addProperty("result", u.result);
        return o;
    }

    /** The named fields of a settings list's entries (with is_index when given). */
    JsonArray list(String name, int isIndex, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonElement e : BackendServer.array(settings.get(name))) {
            JsonObject t = e.getAsJsonObject();
            if (isIndex >= 0 && t.get("is_index").getAsInt() != isIndex)
                continue;
            JsonObject o = new JsonObject();
            for (String k : keys)
                o.add(k, t.get(k));
            a.add(o);
        }
        return a;
    }

    Reply fill(User u, JsonObject d, String base) {
        String type = s(d, "type");
        String step = type.startsWith("INFO_TYPE_") ? "VERIFY_" + type.substring(10) : "VERIFY_FACE";
        Integer state = u.steps.get(step);
        if (state == null)
            return code(4001);
        if (state == 1 || state == 2)
            return code(1001);
        if (step.equals("VERIFY_PERSON") || step.equals("VERIFY_CONTACT")) {
            u.info.put(step, d.deepCopy());
            u.steps.put(step, 1);
            return ok(null);
        }
        // third-party steps: the reply is the page; opening its link completes the step
        String ticket = BackendServer.uuid();
        tickets.put(ticket, new String[]{u.tel, step});
        return ok(new JsonPrimitive(base + "/pub/verify/page?params=" + ticket + "&sign=" + sign(ticket)));
    }

    static String sign(String ticket) {
        return BackendServer.etag(ticket.getBytes()).substring(1, 17);
    }

    Reply commit(User u) {
        if (u.result != 0 && u.result != 310 && u.result < 500)
            return code(1001);
        for (int v : u.steps.values())
            if (v != 1 && v != 2)
                return code(4001);
        JsonObject ap = approval();
        if (ap.get("autoApprove").getAsBoolean()) {
            u.result = 100;
            u.credit = ap.get("creditMoney").getAsDouble();
            for (String k : u.steps.keySet())
                u.steps.put(k, 2);
        } else {
            u.result = 110;
        }
        return ok(null);
    }

    Reply apply(User u, JsonObject d) {
        if (u.result != 100 && u.result != 242)
            return u.result == 241 || u.result == 210 ? code(4003) : code(4001);
        for (Order o : u.orders)
            if (o.result == 1 || o.result == 2 || o.result == 4)
                return code(4003);
        double money = d.has("money") ? d.get("money").getAsDouble() : 0;
        JsonObject term = null;
        for (JsonElement e : BackendServer.array(settings.get("terms")))
            if (d.has("type_id") && e.getAsJsonObject().get("ID").getAsInt() == d.get("type_id").getAsInt())
                term = e.getAsJsonObject();
        if (term == null || money < approval().get("minMoney").getAsDouble() || money > u.credit)
            return code(4004);
        Order o = new Order();
        o.id = ++orderSeq;
        o.money = money;
        o.term = term;
        o.created = now();
        if (approval().get("autoLend").getAsBoolean()) {
            o.result = 4;
            o.begin = LocalDate.now();
            u.result = 241;
        } else {
            o.result = 1;
            u.result = 210;
        }
        u.orders.add(o);
        return ok(null);
    }

    Order order(User u, JsonObject d) {
        int id = d.has("id") ? d.get("id").getAsInt() : -1;
        for (Order o : u.orders)
            if (o.id == id)
                return o;
        return null;
    }

    double rate(Order o, String k) {
        return Double.parseDouble(o.term.get(k).getAsString());
    }

    int days(Order o) {
        return Integer.parseInt(o.term.get("day").getAsString());
    }

    /** Days past the end date while the order is being repaid. */
    long overdue(Order o) {
        if (o.result != 4 || o.begin == null)
            return 0;
        return Math.max(0, ChronoUnit.DAYS.between(o.begin.plusDays(days(o)), LocalDate.now()));
    }

    double timeoutMoney(Order o) {
        return round2(o.money * rate(o, "timeoutRate") * overdue(o));
    }

    JsonObject orders(User u) {
        JsonObject r = new JsonObject();
        String[] groups = {"all", "applying", "backing", "history"};
        for (String g : groups)
            r.add(g, new JsonArray());
        for (int i = u.orders.size() - 1; i >= 0; i--) {
            Order o = u.orders.get(i);
            JsonObject b = new JsonObject();
            b.addProperty("ID", o.id);
            b.addProperty("money", o.money);
            b.addProperty("back_money", o.back);
            b.addProperty("result", o.result);
            b.addProperty("created_at", o.created);
            b.addProperty("begin_date", o.begin == null ? "" : o.begin.toString());
            b.addProperty("complete_date", o.completed == null ? "" : o.completed);
            b.addProperty("system_date", LocalDate.now().toString());
            b.addProperty("day", o.term.get("day").getAsString());
            b.addProperty("rate", rate(o, "rate"));
            b.addProperty("server_rate", rate(o, "serverRate"));
            b.addProperty("withdraw_rate", rate(o, "withdrawRate"));
            r.getAsJsonArray("all").add(b);
            r.getAsJsonArray(o.result <= 2 ? "applying" : o.result == 4 ? "backing" : "history").add(b);
        }
        return r;
    }

    JsonObject detail(Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("o_num", String.format("LN%s%06d", o.created.substring(0, 10).replace("-", ""), o.id));
        d.addProperty("day", o.term.get("day").getAsString());
        d.addProperty("apply_money", o.money);
        d.addProperty("created_at", o.created);
        d.addProperty("rate", rate(o, "rate"));
        d.addProperty("server_rate", rate(o, "serverRate"));
        d.addProperty("withdraw_rate", rate(o, "withdrawRate"));
        d.addProperty("timeout_rate", rate(o, "timeoutRate"));
        d.addProperty("reason", "");
        d.addProperty("money", String.valueOf(o.money));
        d.addProperty("timeout_money", String.valueOf(timeoutMoney(o)));
        d.addProperty("back_money", String.valueOf(round2(o.back)));
        d.addProperty("begin_date", o.begin == null ? "" : o.begin.toString());
        d.addProperty("end_date", o.begin == null ? "" : o.begin.plusDays(days(o)).toString());
        d.addProperty("is_extend", 0);
        d.addProperty("is_timeout", overdue(o) > 0 ? 1 : 0);
        d.add("extend", new JsonArray());
        d.add("order", o.pays.deepCopy());
        return d;
    }

    /** Repayment parameters for an order being repaid; the stand-in books the payment at once. */
    Reply pay(User u, JsonObject d) {
        Order o = order(u, d);
        if (o == null || o.result != 4)
            return code(4002);
        double money = d.has("money") ? d.get("money").getAsDouble() : 0;
        double left = round2(o.money + timeoutMoney(o) - o.back);
        if (money <= 0 || money > left)
            return code(4004);
        String tradeNo = String.format("RP%06d%03d", o.id, o.pays.size() + 1);
        JsonObject p = new JsonObject();
        p.addProperty("money", String.valueOf(money));
        p.addProperty("created_at", now());
        o.pays.add(p);
        o.back = round2(o.back + money);
        if (money >= left) {
            o.result = 5;
            o.completed = LocalDate.now().toString();
            u.result = 100;
        }
        // The string has no sign, sign_type, charset, version or biz_content, all of which
        // Alipay's app payment order string carries. Alipay itself would therefore not take it,
        // and the repayment is counted before any payment is made.
        return ok(new JsonPrimitive("app_id=" + settings.get("alipayAppId").getAsString()
                + "&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + money
                + "&subject=" + o.id + "&timestamp=" + now().replace(' ', '+')));
    }

    /** Web pages the app opens: third-party verification pages, article/banner detail, disclaimer. */
    String page(String path, Map<String, String> q, String base) {
        String ticket = q.get("params");
        switch (path) {
            case "/pub/verify/page": {
                String[] t = ticket == null ? null : tickets.get(ticket);
                if (t == null)
                    return html("授权", "<script>window.kmnative&&kmnative.callback(0)</script>链接无效");
                // the face check is done in Alipay, which returns to the app's own URL (the manifest's)
                String back = t[1].equals("VERIFY_FACE") ? "loan2://face" : base + "/pub/zmxy/face";
                return html("授权", "<p>" + t[1] + " / " + t[0] + "</p><a href=\"" + back + "?params="
                        + ticket + "&sign=" + sign(ticket) + "\">同意授权</a>");
            }
            case "/pub/zmxy/face": {
                String[] t = ticket == null || !sign(ticket).equals(q.get("sign")) ? null : tickets.remove(ticket);
                User u = t == null ? null : users.get(t[0]);
                if (u == null)
                    return html("授权失败", "<script>window.kmnative&&kmnative.callback(0)</script>授权失败");
                if (u.steps.get(t[1]) == 0)
                    u.steps.put(t[1], 1);
                return html("授权成功", "<script>window.kmnative&&kmnative.callback(1)</script>授权成功");
            }
            case "/user/about/mzsm":
                return html("免责声明", settings.get("disclaimer").getAsString());
            case "/user/article/detail":
            case "/user/banner/detail":
                for (JsonElement e : BackendServer.array(settings.get(path.contains("article") ? "articles" : "banners"))) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("ID").getAsString().equals(q.get("id")))
                        return html(o.get("title").getAsString(), o.get("content").getAsString());
                }
                return null;
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }
}
