// Stands in for the company's servers: their stored state, kept in memory and seeded from seed.json.
package com.ks.selfhelp.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Records are fastjson objects holding strings, the way the servers send them. */
final class Data {
    final List<JSONObject> roles, agents, businesses, stores, trades, ads;
    final List<JSONObject> industries, provinces, channels, payModes, agentCities, dyClients;
    final Map<String, JSONObject> dyBindings = new HashMap<>();  // by store number
    final Map<String, JSONObject> tableExtend = new HashMap<>(); // pay-page style, by table|field|key
    final Set<String> malls = new HashSet<>();                   // store numbers that have a mall
    final Map<String, String> tokens = new HashMap<>();          // partner token -> agent_id
    final Map<String, String> storeTokens = new HashMap<>();     // store-level token -> business_id
    final Map<String, byte[]> files = new HashMap<>();           // stored path -> bytes

    Data(JSONObject seed) {
        roles = list(seed, "roles");
        agents = list(seed, "agents");
        businesses = list(seed, "businesses");
        stores = list(seed, "stores");
        trades = list(seed, "trades");
        ads = list(seed, "ads");
        industries = list(seed, "industries");
        provinces = list(seed, "provinces");
        channels = list(seed, "channels");
        payModes = list(seed, "payModes");
        agentCities = list(seed, "agentCities");
        dyClients = list(seed, "dyClients");
        for (JSONObject b : list(seed, "dyBindings")) dyBindings.put(b.getString("merchantNum"), b);
        for (JSONObject t : trades) t.put("date", LocalDate.now().minusDays(t.getIntValue("daysAgo")).toString());
        JSONObject images = seed.getJSONObject("images");
        for (String path : images.keySet()) files.put(path, png(Color.decode(images.getString(path))));
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    // ---- lookups ----

    static JSONObject find(List<JSONObject> l, String key, String value) {
        if (value == null) return null;
        for (JSONObject o : l) if (value.equals(o.getString(key))) return o;
        return null;
    }

    JSONObject agent(String id) { return find(agents, "agent_id", id); }
    JSONObject business(String id) { return find(businesses, "business_id", id); }
    JSONObject store(String num) { return find(stores, "merchant_num", num); }
    JSONObject role(String id) { return find(roles, "role_id", id); }
    JSONObject channel(String id) { return find(channels, "id", id); }

    /** The agent of the first known token among the candidates (headers, then form/query). */
    JSONObject agentOfToken(String... candidates) {
        for (String t : candidates) {
            JSONObject a = t == null ? null : agent(tokens.get(t));
            if (a != null && !"0".equals(a.getString("status"))) return a;
        }
        return null;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The agent's id and those of all agents below it. */
    Set<String> tree(JSONObject agent) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(agent.getString("agent_id"));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject a : agents) if (ids.contains(a.getString("parent_id"))) grew |= ids.add(a.getString("agent_id"));
        }
        return ids;
    }

    /** The agent that owns a store (through its business). */
    JSONObject agentOfStore(JSONObject store) {
        JSONObject b = business(store.getString("business_id"));
        return b == null ? null : agent(b.getString("agent_id"));
    }

    /** A business the agent may see (its own or its sub-agents'), or null. */
    JSONObject businessOf(JSONObject me, String id) {
        JSONObject b = business(id);
        return b != null && tree(me).contains(b.getString("agent_id")) ? b : null;
    }

    /** A store the agent may see, or null. */
    JSONObject storeOf(JSONObject me, String num) {
        JSONObject s = store(num);
        return s != null && businessOf(me, s.getString("business_id")) != null ? s : null;
    }

    /** An agent by partner number when it is the caller or below it, else the caller. */
    JSONObject agentOrMe(JSONObject me, String serialNo) {
        JSONObject a = find(agents, "serial_no", serialNo);
        return a != null && tree(me).contains(a.getString("agent_id")) ? a : me;
    }

    /** Role menu names of an agent, as the login answer lists them. */
    List<String> menu(JSONObject agent) {
        JSONObject r = role(agent.getString("role_id"));
        return r == null ? new ArrayList<>() : r.getJSONArray("menu").toJavaList(String.class);
    }

    boolean may(JSONObject agent, String menuName) {
        return menu(agent).contains(menuName);
    }

    /** Trades of one type on stores under the given agents, dated from..to inclusive. */
    List<JSONObject> trades(Set<String> agentIds, String type, LocalDate from, LocalDate to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : trades) {
            JSONObject s = store(t.getString("merchant_num"));
            JSONObject owner = s == null ? null : agentOfStore(s);
            LocalDate d = LocalDate.parse(t.getString("date"));
            if (owner != null && agentIds.contains(owner.getString("agent_id")) && type.equals(t.getString("type"))
                    && !d.isBefore(from) && !d.isAfter(to)) out.add(t);
        }
        return out;
    }

    /** A province/city/district chain that exists, as sent in address[] (three ids). */
    boolean address(List<String> ids) {
        if (ids.size() < 3) return false;
        JSONObject p = find(provinces, "id", ids.get(0));
        JSONObject c = p == null ? null : find(list(p, "child"), "id", ids.get(1));
        return c != null && find(list(c, "districts"), "id", ids.get(2)) != null;
    }

    /** Provinces keyed by id, each with its cities under "child" (the form options' shape). */
    JSONObject proAddressList() {
        JSONObject out = new JSONObject(true);
        for (JSONObject p : provinces) {
            List<JSONObject> cities = new ArrayList<>();
            for (JSONObject c : list(p, "child")) cities.add(StubServer.obj("id", c.getString("id"), "title", c.getString("title")));
            out.put(p.getString("id"), StubServer.obj("id", p.getString("id"), "title", p.getString("title"), "child", cities));
        }
        return out;
    }

    // ---- small value helpers ----

    /** Next id after the largest numeric value of the field. */
    static String next(List<JSONObject> l, String key) {
        long max = 0;
        for (JSONObject o : l) max = Math.max(max, Long.parseLong(o.getString(key)));
        return String.valueOf(max + 1);
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** Seconds at local midnight of a yyyy-MM-dd day, as the PHP servers keep dates. */
    static long seconds(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Amount in fen as yuan text with two decimals. */
    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** A one-colour PNG: the stand-in's picture for seeded images. */
    static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        return png(img);
    }

    /** A QR code of the text as a PNG, black on white, 4 pixels a module. */
    static byte[] qr(String text) {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth() * 4, m.getHeight() * 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, m.get(x / 4, y / 4) ? 0x000000 : 0xFFFFFF);
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
