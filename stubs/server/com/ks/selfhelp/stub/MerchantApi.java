// Stands in for the company's servers: businesses, stores, pay channels, QR codes, Douyin binding, pay-page style, upload.
package com.ks.selfhelp.stub;

import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.stub.StubServer.NeedLogin;
import com.ks.selfhelp.stub.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.ks.selfhelp.stub.StubServer.code;
import static com.ks.selfhelp.stub.StubServer.codeFail;
import static com.ks.selfhelp.stub.StubServer.fail;
import static com.ks.selfhelp.stub.StubServer.obj;
import static com.ks.selfhelp.stub.StubServer.ok;
import static com.ks.selfhelp.stub.StubServer.page;
import static com.ks.selfhelp.stub.StubServer.rc;
import static com.ks.selfhelp.stub.StubServer.rcFail;

final class MerchantApi {
    private static final String API = "indexapi.php/ApiAgent/business/";
    private static final List<String> STYLES = List.of("default", "style1", "style2", "style3", "style4", "style5");
    private final StubServer s;
    private final Data db;

    MerchantApi(StubServer s) {
        this.s = s;
        this.db = s.db;
        s.user("POST", API + "index", this::businessList);
        s.user("GET", API + "addBusiness", this::businessForm);
        s.user("POST", API + "addBusiness", r -> saveBusiness(r, null));
        s.user("POST", API + "editBusiness", r -> saveBusiness(r, r.s("id")));
        s.user("POST", API + "getBusinessByName", this::businessByName);
        s.user("POST", API + "merchant", this::storeList);
        s.user("POST", "platformapi/business/merchant/add", this::addStore);
        s.user("GET", "platformapi/business/merchant/industry-list", this::industries);
        s.user("GET", "platformapi/business/merchant/item", this::storeItem);
        s.user("POST", "platformapi/business/merchant/edit", this::editStore);
        s.user("GET", API + "rateList", this::channelList);
        s.user("GET", API + "getMerchantRate", this::storeChannels);
        s.user("GET", API + "editMerchantRate", this::saveStoreChannels);
        s.user("GET", "", this::payCode);
        s.user("POST", "business/api/merchant/wxacode", r -> remoteCode(r, "wxacode"));
        s.user("POST", "business/api/merchant/weixin-bind-config", r -> remoteCode(r, "remote"));
        s.user("GET", "business/site/partner-login-merchant", this::loginAsStore);
        s.user("GET", "mc/v3/dy/Client/byAgentSerialNo", this::dyClients);
        s.user("POST", "mc/v3/douyin.poiId.operation.query", this::dyQuery);
        s.user("POST", "mc/v3/douyin.poiId.operation.add", r -> dySave(r, true));
        s.user("POST", "mc/v3/douyin.poiId.operation.update", r -> dySave(r, false));
        s.open("GET", "business/core-virtual-table-extend/item", this::styleItem);
        s.open("POST", "business/core-virtual-table-extend/save", this::styleSave);
        s.open("GET", "mall/index.php", this::mall);
        s.user("POST", "checkstand/v3/fileUpload", this::upload);
    }

    // ---- businesses ----

    private Object businessList(Req r) {
        String myId = r.me.getString("agent_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : db.businesses) {
            if (db.businessOf(r.me, b.getString("business_id")) == null) continue;
            boolean own = myId.equals(b.getString("agent_id"));
            if (r.s("businessType").equals("1") && !own || r.s("businessType").equals("2") && own) continue;
            if (!r.s("status").isEmpty() && !r.s("status").equals(b.getString("status"))) continue;
            if (!r.s("serial_no").isEmpty() && !sameNumber(r.s("serial_no"), b.getString("serial_no"))) continue;
            if (!r.s("company_name").isEmpty() && !b.getString("company_name").contains(r.s("company_name"))) continue;
            JSONObject row = b.clone();
            row.remove("password");
            row.remove("agent_id");
            row.put("parent", db.agent(b.getString("agent_id")).getString("company_name"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createtime")).reversed());
        return ok("", obj("businessList", page(rows, r)));
    }

    private Object businessForm(Req r) {
        List<JSONObject> bank = new ArrayList<>();
        for (JSONObject c : db.channels)
            if (!c.getBooleanValue("split")) bank.add(obj("id", c.getString("id"), "rate_name", c.getString("rate_name"), "rate_bank_id", c.getString("id")));
        return ok("", obj("industryList", db.industries, "proAddressList", db.proAddressList(), "rateBank", bank));
    }

    private Object saveBusiness(Req r, String id) {
        String missing = r.missing("data[username]", "info[company_name]", "info[contacts]", "info[mobile]", "info[industry_id]");
        if (missing == null && id == null) missing = r.missing("data[password]", "password");
        if (missing != null) return fail("缺少 " + missing);
        if (id == null && !r.s("data[password]").equals(r.s("password"))) return fail("两次输入的密码不一致");
        if (Data.find(db.industries, "id", r.s("info[industry_id]")) == null) return fail("行业不存在");
        if (!db.address(r.all("address[]"))) return fail("请选择省市区");
        JSONObject rates = new JSONObject(true); // "business_rate_<channel id>": rate, read back by EditBusinessActivity
        JSONObject chosen = r.nested("rate_bank");
        for (String cid : chosen.keySet()) {
            JSONObject c = db.channel(cid);
            if (c == null || c.getBooleanValue("split")) return fail("通道不存在");
            rates.put("business_rate_" + cid, c.getString("business_rate"));
        }
        JSONObject b;
        if (id == null) {
            b = obj("business_id", Data.next(db.businesses, "business_id"), "serial_no", Data.next(db.businesses, "serial_no"),
                    "agent_id", r.me.getString("agent_id"), "password", r.s("data[password]"), "status", "1",
                    "createtime", String.valueOf(Data.now()));
        } else {
            b = db.businessOf(r.me, id);
            if (b == null) return fail("商户不存在");
        }
        b.put("username", r.s("data[username]"));
        b.put("company_name", r.s("info[company_name]"));
        b.put("contacts", r.s("info[contacts]"));
        b.put("mobile", r.s("info[mobile]"));
        b.put("email", r.s("info[email]"));
        b.put("industry_id", r.s("info[industry_id]"));
        b.put("open_fuwu", "1".equals(r.s("info[open_fuwu]")) ? "1" : "0");
        b.put("wx_gzh", "1".equals(r.s("info[wx_gzh]")) ? "1" : "0");
        b.put("rate_parm", rates.toJSONString());
        b.put("province_id", r.all("address[]").get(0));
        b.put("city_id", r.all("address[]").get(1));
        b.put("town_id", r.all("address[]").get(2));
        if (id == null) db.businesses.add(b);
        return ok(id == null ? "新增成功，商户编号 " + b.getString("serial_no") : "编辑成功", null);
    }

    /** Businesses of that exact name the caller may see, newest first. */
    private Object businessByName(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : db.businesses)
            if (b.getString("company_name").equals(r.s("company_name")) && db.businessOf(r.me, b.getString("business_id")) != null)
                rows.add(obj("business_id", b.getString("business_id"), "serial_no", b.getString("serial_no"), "company_name", b.getString("company_name")));
        if (rows.isEmpty()) return fail("商户不存在");
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("business_id")).reversed());
        return ok("", obj("businessList", rows));
    }

    // ---- stores ----

    private Object storeList(Req r) {
        String myId = r.me.getString("agent_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject st : db.stores) {
            JSONObject b = db.businessOf(r.me, st.getString("business_id"));
            if (b == null) continue;
            boolean own = myId.equals(b.getString("agent_id"));
            if (r.s("businessType").equals("1") && !own || r.s("businessType").equals("2") && own) continue;
            if (!r.s("status").isEmpty() && !r.s("status").equals(st.getString("status"))) continue;
            if (!r.s("bj_state").isEmpty() && !r.s("bj_state").equals(st.getString("bj_state"))) continue;
            if (!r.s("business_serial_no").isEmpty() && !r.s("business_serial_no").equals(b.getString("serial_no"))) continue;
            if (!r.s("merchant_num").isEmpty() && !sameNumber(r.s("merchant_num"), st.getString("merchant_num"))) continue;
            if (!r.s("merchant_name").isEmpty() && !st.getString("merchant_name").contains(r.s("merchant_name"))) continue;
            rows.add(obj("merchant_num", st.getString("merchant_num"), "merchant_name", st.getString("merchant_name"),
                    "business_company_name", b.getString("company_name"), "business_id", b.getString("business_id"),
                    "business_serial_no", b.getString("serial_no"), "agent_serial_no", db.agent(b.getString("agent_id")).getString("serial_no"),
                    "rate_set_id", st.getString("rate_set_id"), "add_time", st.getLongValue("add_time"), "status", st.getString("status")));
        }
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("add_time")).reversed());
        return ok("", obj("merchantList", page(rows, r)));
    }

    /** Numbers typed in a filter may come padded with zeros (MerchantActivity pads to 15). */
    private static boolean sameNumber(String typed, String stored) {
        return typed.replaceFirst("^0+", "").equals(stored.replaceFirst("^0+", ""));
    }

    /** The owner is the business named by the business-id header. */
    private Object addStore(Req r) {
        JSONObject b = db.businessOf(r.me, r.header("business-id"));
        if (b == null) return codeFail("请先选择商户");
        String missing = r.missing("merchantName", "merchantTel", "merchantLogo", "industry");
        if (missing != null) return codeFail("缺少 " + missing);
        if (Data.find(db.industries, "id", r.s("industry")) == null) return codeFail("行业不存在");
        JSONObject st = obj("merchant_num", Data.next(db.stores, "merchant_num"), "business_id", b.getString("business_id"),
                "bj_state", "0", "rate_set_id", "", "add_time", Data.now(), "token", db.newToken(),
                "wx", "0", "zfb", "0", "yzf", "0", "ysf", "0", "yl", "0", "ecny", "0");
        storeFields(st, r);
        db.stores.add(st);
        return code("，门店编号 " + st.getString("merchant_num"), obj("merchant_num", st.getString("merchant_num")));
    }

    private static void storeFields(JSONObject st, Req r) {
        st.put("merchant_name", r.s("merchantName"));
        st.put("tel", r.s("merchantTel"));
        st.put("logo", r.s("merchantLogo"));
        st.put("status", "1".equals(r.s("status")) ? "1" : "0");
        st.put("industry", r.s("industry"));
    }

    private Object industries(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject i : db.industries) rows.add(obj("id", Integer.parseInt(i.getString("id")), "name", i.getString("name")));
        return code("", rows);
    }

    private Object storeItem(Req r) {
        JSONObject st = db.storeOf(r.me, r.s("merchant_num"));
        if (st == null || !st.getString("business_id").equals(r.header("business-id"))) return codeFail("门店不存在");
        return code("", obj("company", obj("name", st.getString("merchant_name"), "tel", st.getString("tel"), "logourl", s.fileUrl(st.getString("logo"))),
                "merchant", obj("status", Integer.parseInt(st.getString("status")), "token", st.getString("token"), "industry", Data.num(st.getString("industry"), 0))));
    }

    /** Needs the edit token the item call gave out. */
    private Object editStore(Req r) {
        JSONObject st = db.storeOf(r.me, r.s("merchant_num"));
        if (st == null) return codeFail("门店不存在");
        if (!st.getString("token").equals(r.s("token"))) return codeFail("门店信息已过期，请重新打开");
        String missing = r.missing("merchantName", "merchantTel", "merchantLogo", "industry");
        if (missing != null) return codeFail("缺少 " + missing);
        if (Data.find(db.industries, "id", r.s("industry")) == null) return codeFail("行业不存在");
        storeFields(st, r);
        return code("", new ArrayList<>());
    }

    // ---- a store's pay channels per pay type ----

    private Object channelList(Req r) {
        if (db.storeOf(r.me, r.s("merchant_num")) == null) return fail("门店不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : db.channels) {
            if (c.getBooleanValue("split")) continue;
            JSONObject modes = new JSONObject(true);
            JSONObject pm = c.getJSONObject("pay_mode");
            for (JSONObject m : db.payModes) { // both key forms: "1" and "value1"
                modes.put(m.getString("key"), pm.getString(m.getString("key")));
                modes.put("value" + m.getString("key"), pm.getString(m.getString("key")));
            }
            rows.add(obj("id", c.getString("id"), "rate_name", c.getString("rate_name"), "pay_mode", modes));
        }
        return ok("", rows);
    }

    private Object storeChannels(Req r) {
        JSONObject st = db.storeOf(r.me, r.s("merchant_num"));
        if (st == null) return fail("门店不存在");
        JSONObject data = obj("id", st.getString("merchant_num"), "merchant_num", st.getString("merchant_num"));
        for (JSONObject m : db.payModes) data.put(m.getString("field"), st.getString(m.getString("field")));
        return ok("", data);
    }

    /** Each pay type sent: "0" (官方) or a channel that offers that pay type. */
    private Object saveStoreChannels(Req r) {
        JSONObject st = db.storeOf(r.me, r.s("merchant_num"));
        if (st == null) return fail("门店不存在");
        for (JSONObject m : db.payModes) {
            String id = r.p(m.getString("field"));
            JSONObject c = id == null || id.equals("0") ? null : db.channel(id);
            if (id != null && !id.equals("0") && (c == null || !"1".equals(c.getJSONObject("pay_mode").getString(m.getString("key")))))
                return fail(m.getString("name") + "不支持所选通道");
        }
        for (JSONObject m : db.payModes) if (r.p(m.getString("field")) != null) st.put(m.getString("field"), r.p(m.getString("field")));
        return ok("保存成功", null);
    }

    // ---- QR codes (the picture encodes the text, stored under the store's number) ----

    private String qrImage(String kind, JSONObject st, String text) {
        String path = "qr/" + kind + "/" + st.getString("merchant_num") + ".png";
        db.files.put(path, Data.qr(text));
        return s.fileUrl(path);
    }

    /** ?g=Wap&m=CashierPayfreeApi&a=codePay&merchant_num= on the root path; success is result_code "success". */
    private Object payCode(Req r) {
        if (!"codePay".equals(r.s("a"))) return obj("result_code", "fail", "result_msg", "未知操作");
        JSONObject st = db.storeOf(r.me, r.s("merchant_num"));
        if (st == null) return obj("result_code", "fail", "result_msg", "门店不存在");
        if (!"1".equals(st.getString("status"))) return obj("result_code", "fail", "result_msg", "门店已禁用");
        String company = db.business(st.getString("business_id")).getString("company_name");
        return obj("result_code", "success", "result_msg", "",
                "result_data", obj("img", qrImage("pay", st, s.base() + "pay?merchant_num=" + st.getString("merchant_num")), "company_name", company, "merchant_num", st.getString("merchant_num")));
    }

    private Object remoteCode(Req r, String kind) {
        JSONObject st = db.storeOf(r.me, r.s("merchant_num"));
        if (st == null) return codeFail("门店不存在");
        if (!"mp".equals(r.s("query_type")) || !r.s("path").contains("merchant_num=" + st.getString("merchant_num")))
            return codeFail("参数错误");
        return code("", obj("qrcode", qrImage(kind, st, r.s("path")), "merchant_name", st.getString("merchant_name")));
    }

    /** Gives a store-level token for the business (used by the pay-page style screen). */
    private Object loginAsStore(Req r) {
        JSONObject b = Data.find(db.businesses, "serial_no", r.s("business_serial_no"));
        if (b == null || db.businessOf(r.me, b.getString("business_id")) == null) return codeFail("商户不存在");
        if (!db.agent(b.getString("agent_id")).getString("serial_no").equals(r.s("agent_serial_no"))) return codeFail("服务商与商户不匹配");
        String token = db.newToken();
        db.storeTokens.put(token, b.getString("business_id"));
        return code("", obj("jwtToken", token));
    }

    // ---- Douyin binding ----

    /** Channel partners of the store's agent and the agents above it. */
    private Object dyClients(Req r) {
        JSONObject st = db.storeOf(r.me, r.s("merchantNum"));
        if (st == null) return rcFail("门店不存在");
        return rc("", obj("list", clientsOf(st)));
    }

    private List<JSONObject> clientsOf(JSONObject st) {
        List<String> chain = new ArrayList<>();
        for (JSONObject a = db.agentOfStore(st); a != null; a = db.agent(a.getString("parent_id"))) chain.add(a.getString("serial_no"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : db.dyClients) if (chain.contains(c.getString("agentSerialNo"))) out.add(c);
        return out;
    }

    private Object dyQuery(Req r) {
        if (db.storeOf(r.me, r.s("merchantNum")) == null) return rcFail("门店不存在");
        JSONObject b = db.dyBindings.get(r.s("merchantNum"));
        return b == null ? rcFail("抖音门店未绑定") : rc("", b);
    }

    /** add refuses an existing binding; update also creates a missing one. */
    private Object dySave(Req r, boolean add) {
        JSONObject st = db.storeOf(r.me, r.s("merchantNum"));
        if (st == null || !st.getString("business_id").equals(r.s("businessId"))) return rcFail("门店不存在");
        String missing = r.missing("poiId", "accountId");
        if (missing != null) return rcFail("缺少 " + missing);
        if (!List.of("0", "1").contains(r.s("state"))) return rcFail("状态不正确");
        if (!r.s("clientKey").isEmpty() && Data.find(clientsOf(st), "clientKey", r.s("clientKey")) == null) return rcFail("渠道不存在");
        if (add && db.dyBindings.containsKey(r.s("merchantNum"))) return rcFail("该门店已绑定抖音门店");
        db.dyBindings.put(r.s("merchantNum"), obj("merchantNum", r.s("merchantNum"), "state", Integer.parseInt(r.s("state")),
                "accountId", r.s("accountId"), "poiId", r.s("poiId"), "materialId", r.s("materialId"), "clientKey", r.s("clientKey")));
        return rc("操作成功", null);
    }

    // ---- pay-page style, with the store-level token in the jwtToken header ----

    /** The store named by primary key / merchant_num when the token's business owns it; 401 without a known token. */
    private JSONObject storeOfToken(String token, String merchantNum) {
        String businessId = token == null ? null : db.storeTokens.get(token);
        if (businessId == null) throw new NeedLogin();
        JSONObject st = db.store(merchantNum);
        return st != null && businessId.equals(st.getString("business_id")) ? st : null;
    }

    private Object styleItem(Req r) {
        if (storeOfToken(r.header("jwtToken"), r.s("primary_key_value")) == null) return codeFail("门店不存在");
        JSONObject row = db.tableExtend.get(r.s("table_name") + "|" + r.s("field_name") + "|" + r.s("primary_key_value"));
        return code("", obj("virtual_table_extend", row));
    }

    private Object styleSave(Req r) {
        if (storeOfToken(r.header("jwtToken"), r.s("primary_key_value")) == null) return codeFail("门店不存在");
        String missing = r.missing("table_name", "field_name", "str_value", "int_value");
        if (missing != null) return codeFail("缺少 " + missing);
        if (!STYLES.contains(r.s("str_value")) || !r.s("int_value").matches("\\d+")) return codeFail("样式不正确");
        if (r.s("str_value").equals("style4") && !db.malls.contains(r.s("primary_key_value"))) return codeFail("样式4需要先开通商城");
        db.tableExtend.put(r.s("table_name") + "|" + r.s("field_name") + "|" + r.s("primary_key_value"),
                obj("str_value", r.s("str_value"), "int_value", Integer.parseInt(r.s("int_value"))));
        return code("保存成功", null);
    }

    /** r=api/index/merchant-num-query-mall (token in header) or r=api/mall/init (token in query); code 0 = has a mall. */
    private Object mall(Req r) {
        boolean init = "api/mall/init".equals(r.s("r"));
        if (!init && !"api/index/merchant-num-query-mall".equals(r.s("r"))) return obj("code", 404, "message", "未知操作");
        if (storeOfToken(init ? r.p("jwt_token") : r.header("jwtToken"), r.s("merchant_num")) == null)
            return obj("code", 1, "message", "门店不存在");
        if (init) db.malls.add(r.s("merchant_num"));
        return db.malls.contains(r.s("merchant_num")) ? obj("code", 0, "message", "") : obj("code", 1, "message", "未开通商城");
    }

    // ---- upload: stored under filePath, served back at files/<filePath> ----

    private Object upload(Req r) {
        byte[] file = r.files.get("file");
        String path = r.s("filePath").replaceFirst("^/+", "");
        if (file == null || file.length == 0) return rcFail("缺少文件");
        if (path.isEmpty() || path.contains("..")) return rcFail("缺少 filePath");
        if (file.length > 5 * 1024 * 1024) return rcFail("文件不能超过 5M");
        db.files.put(path, file);
        return rc("", s.fileUrl(path));
    }
}
