// Stands in for the company's servers: login, dashboard statistics, ads, partner agents and regions.
package com.ks.selfhelp.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.stub.StubServer.Req;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static com.ks.selfhelp.stub.StubServer.fail;
import static com.ks.selfhelp.stub.StubServer.obj;
import static com.ks.selfhelp.stub.StubServer.ok;
import static com.ks.selfhelp.stub.StubServer.page;
import static com.ks.selfhelp.stub.StubServer.rc;
import static com.ks.selfhelp.stub.StubServer.rcFail;

final class AgentApi {
    private static final String API = "indexapi.php/ApiAgent/";
    private static final String[] STATES = {"used", "notuse", "failed", "refund", "surrender"};
    private final StubServer s;
    private final Data db;

    AgentApi(StubServer s) {
        this.s = s;
        this.db = s.db;
        s.open("POST", API + "login/login", this::login);
        s.user("POST", API + "login/loginOut", this::logout);
        s.user("POST", API + "login/modifyPassword", this::modifyPassword);
        s.user("POST", API + "Payafteruse/pay", this::payAfterUse);
        s.user("POST", API + "PayafteruseMoney/pay", this::moneyCard);
        s.open("POST", "Home/Ajax/agentDayTrade", this::dayTrade);
        s.user("POST", API + "Main/index", this::counts);
        s.user("GET", "mc/v3/douyin/accountSplitStat/query086AllChildrenAgentId", this::douyinIncome);
        s.user("POST", "mc/v3/douyin/verifyStat/query", this::douyinVerify);
        s.user("POST", API + "Advertisement/index", this::adList);
        s.user("GET", API + "Advertisement/index", this::adList);
        s.user("POST", API + "Advertisement/add", r -> saveAd(r, null));
        s.user("POST", API + "Advertisement/edit", r -> saveAd(r, r.s("id")));
        s.user("POST", API + "AgentUser/agent", this::agentList);
        s.user("GET", API + "AgentUser/addAgent", r -> agentForm(r, null));
        s.user("GET", API + "AgentUser/editAgent", r -> agentForm(r, r.s("id")));
        s.user("POST", API + "AgentUser/addAgent", r -> saveAgent(r, null));
        s.user("POST", API + "AgentUser/editAgent", r -> saveAgent(r, r.s("id")));
        s.user("GET", API + "AgentUser/agentCity", this::agentCities);
        s.user("GET", API + "AgentUser/ajaxAddressChild", this::districts);
    }

    // ---- session ----

    private Object login(Req r) {
        String missing = r.missing("serialNo", "userName", "passWord");
        if (missing != null) return fail("缺少 " + missing);
        JSONObject a = Data.find(db.agents, "serial_no", r.s("serialNo"));
        if (a == null || !a.getString("username").equals(r.s("userName")) || !a.getString("password").equals(r.s("passWord")))
            return fail("合作方号、帐号或密码错误");
        if (!"1".equals(a.getString("status"))) return fail("帐号未启用");
        String token = db.newToken();
        db.tokens.put(token, a.getString("agent_id"));
        JSONArray menu = new JSONArray();
        for (String name : db.menu(a)) menu.add(obj("name", name));
        JSONObject session = obj("username", a.getString("username"), "serial_no", a.getString("serial_no"),
                "company_name", a.getString("company_name"), "agent_id", a.getString("agent_id"),
                "role_user_id", a.getString("role_user_id"), "role_id", a.getString("role_id"));
        return ok("登录成功", obj("jwtToken", token, "sessionData", session, "roleMenu", obj("menu", menu)));
    }

    private Object logout(Req r) {
        for (String t : new String[]{r.p("jwtToken"), r.header("jwtToken"), r.header("partner-jwt-token")})
            if (t != null) db.tokens.remove(t);
        return ok("退出成功", null);
    }

    private Object modifyPassword(Req r) {
        String missing = r.missing("oldPwd", "newPwd", "newRePwd");
        if (missing != null) return fail("缺少 " + missing);
        if (!r.s("oldPwd").equals(r.me.getString("password"))) return fail("原密码错误");
        if (!r.s("newPwd").equals(r.s("newRePwd"))) return fail("两次输入的新密码不一致");
        r.me.put("password", r.s("newPwd"));
        return ok("修改密码成功", null);
    }

    // ---- dashboard statistics, computed from the stored trades ----

    /** Amount and count per state ({state}_pay_total / _count) of the trades. */
    private static JSONObject byState(List<JSONObject> trades) {
        JSONObject out = new JSONObject(true);
        for (String st : STATES) {
            long fee = 0;
            int n = 0;
            for (JSONObject t : trades) if (st.equals(t.getString("state"))) { fee += t.getLongValue("fee"); n++; }
            out.put(st + "_pay_total", Data.yuan(fee));
            out.put(st + "_pay_count", String.valueOf(n));
        }
        return out;
    }

    private Object payAfterUse(Req r) {
        LocalDate from = Data.day(r.s("startTime")), to = Data.day(r.s("endTime"));
        if (from == null || to == null) return fail("日期格式错误");
        JSONObject agent = db.agentOrMe(r.me, r.s("mchIds"));
        JSONObject stat = byState(db.trades(db.tree(agent), "anxinfu", from, to));
        return ok("", obj("pageSize", "10", "trade_statistics", List.of(stat)));
    }

    private Object moneyCard(Req r) {
        LocalDate from = Data.day(r.s("startTime")), to = Data.day(r.s("endTime"));
        if (from == null || to == null) return fail("日期格式错误");
        List<JSONObject> trades = db.trades(db.tree(r.me), "moneycard", from, to);
        JSONObject stat = byState(trades);
        long paid = 0;
        int n = 0;
        for (JSONObject t : trades) if (!"failed".equals(t.getString("state"))) { paid += t.getLongValue("fee"); n++; }
        stat.put("money_card_pay_total", Data.yuan(paid));
        stat.put("yingshou_total", Data.yuan(paid));
        stat.put("yingshou_count", String.valueOf(n));
        return ok("", obj("count", String.valueOf(trades.size()), "trade_statistics", List.of(stat)));
    }

    /** No token is sent here: the agent is named by agent_id and serial_no. Success is code 1000. */
    private Object dayTrade(Req r) {
        JSONObject a = db.agent(r.s("agent_id"));
        LocalDate d = Data.day(r.s("date"));
        if (a == null || !a.getString("serial_no").equals(r.s("serial_no"))) return obj("code", 1001, "msg", "代理商不存在");
        if (d == null) return obj("code", 1002, "msg", "日期格式错误");
        long fee = 0, refund = 0;
        int n = 0, nRefund = 0;
        for (JSONObject t : db.trades(db.tree(a), "pay", d, d)) {
            if ("refund".equals(t.getString("state"))) { refund += t.getLongValue("fee"); nRefund++; }
            else { fee += t.getLongValue("fee"); n++; }
        }
        return obj("code", 1000, "msg", "ok", "data", obj("total_count", n, "total_fee", Data.yuan(fee),
                "refund_fee", Data.yuan(refund), "refund_count", nRefund));
    }

    /** Stores, sub-agents and businesses of the account; "…Add" counts those created today. */
    private Object counts(Req r) {
        Set<String> tree = db.tree(r.me);
        long today = Data.seconds(LocalDate.now());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        int agents = 0, agentAdd = 0, businesses = 0, businessAdd = 0, stores = 0, storeAdd = 0, active = 0;
        for (JSONObject a : db.agents)
            if (tree.contains(a.getString("agent_id")) && a != r.me) { agents++; if (a.getLongValue("createtime") >= today) agentAdd++; }
        for (JSONObject b : db.businesses) {
            if (!tree.contains(b.getString("agent_id"))) continue;
            businesses++;
            if (b.getLongValue("createtime") >= today) businessAdd++;
            boolean traded = false;
            for (JSONObject t : db.trades) {
                JSONObject st = db.store(t.getString("merchant_num"));
                traded |= st != null && b.getString("business_id").equals(st.getString("business_id")) && yesterday.toString().equals(t.getString("date"));
            }
            if (traded) active++;
        }
        for (JSONObject st : db.stores)
            if (db.businessOf(r.me, st.getString("business_id")) != null) { stores++; if (st.getLongValue("add_time") >= today) storeAdd++; }
        String rate = businesses == 0 ? "0.00" : BigDecimal.valueOf(active * 10000L / businesses, 2).toPlainString();
        return ok("", obj("data", obj("active", rate, "activeBusinessCount", String.valueOf(active),
                "merchant", String.valueOf(stores), "merchantAdd", String.valueOf(storeAdd),
                "total_agent_count", String.valueOf(agents), "agentAdd", String.valueOf(agentAdd),
                "total_business_count", String.valueOf(businesses), "businessAdd", String.valueOf(businessAdd))));
    }

    /** Douyin split income (fen) per mdType: the asked range, and its last day. */
    private Object douyinIncome(Req r) {
        LocalDate from = Data.day(r.s("startDay")), to = Data.day(r.s("endDay"));
        if (from == null || to == null) return rcFail("日期格式错误");
        Set<String> tree = db.tree(db.agentOrMe(r.me, r.s("agentSerialNo")));
        return rc("", obj("month", sumByMdType(db.trades(tree, "dy_split", from, to)),
                "yesterdate", sumByMdType(db.trades(tree, "dy_split", to, to))));
    }

    private static List<JSONObject> sumByMdType(List<JSONObject> trades) {
        Map<Integer, Long> sum = new TreeMap<>();
        for (JSONObject t : trades) sum.merge(t.getIntValue("mdType"), t.getLongValue("fee"), Long::sum);
        List<JSONObject> out = new ArrayList<>();
        sum.forEach((type, fee) -> out.add(obj("mdType", type, "statAmt", fee)));
        return out;
    }

    /** Douyin orders: verified ones give paid amount, merchant amount and count; all give the bought count. */
    private Object douyinVerify(Req r) {
        LocalDate from = Data.day(r.s("startDay")), to = Data.day(r.s("endDay"));
        if (from == null || to == null) return rcFail("日期格式错误");
        List<JSONObject> orders = db.trades(db.tree(db.agentOrMe(r.me, r.s("agentSerialNo"))), "dy_order", from, to);
        long paid = 0, goods = 0;
        int verified = 0;
        for (JSONObject t : orders)
            if ("verified".equals(t.getString("state"))) { paid += t.getLongValue("fee"); goods += t.getLongValue("goods"); verified++; }
        return rc("", obj("total_pay_amount", String.valueOf(paid), "merchant_goods", String.valueOf(goods),
                "order_count", String.valueOf(verified), "certificateVerifyStat", obj("order_count", String.valueOf(orders.size()))));
    }

    // ---- ads ----

    private Object adList(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject ad : db.ads) {
            if (!r.me.getString("agent_id").equals(ad.getString("agent_id"))) continue;
            if (!r.s("position_id").isEmpty() && !r.s("position_id").equals(ad.getString("position_id"))) continue;
            JSONObject row = ad.clone();
            row.put("agent_name", r.me.getString("company_name"));
            row.put("pic", s.fileUrl(ad.getString("pic")));
            row.put("cashier_pic", s.fileUrl(ad.getString("cashier_pic")));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("id")).reversed());
        return ok("", obj("adList", page(rows, r)));
    }

    private Object saveAd(Req r, String id) {
        if (!db.may(r.me, "广告管理")) return fail("没有广告管理权限");
        String missing = r.missing("title", "pic", "start_time", "end_time", "show_type", "state");
        if (missing != null) return fail("缺少 " + missing);
        LocalDate start = Data.day(r.s("start_time")), end = Data.day(r.s("end_time"));
        if (start == null || end == null || end.isBefore(start)) return fail("有效期不正确");
        if (!List.of("1", "2", "3").contains(r.s("show_type")) || !List.of("0", "1").contains(r.s("state"))) return fail("展示方式或状态不正确");
        for (String[] no : new String[][]{{"business_serial_no", "商户号"}, {"agent_serial_no", "服务商号"}}) {
            String v = r.s(no[0]);
            List<JSONObject> l = no[0].startsWith("business") ? db.businesses : db.agents;
            if (!v.isEmpty() && Data.find(l, "serial_no", v) == null) return fail(no[1] + "不存在");
        }
        JSONObject ad;
        if (id == null) {
            ad = obj("id", Data.next(db.ads, "id"), "agent_id", r.me.getString("agent_id"), "view", "0", "click", "0");
            db.ads.add(ad);
        } else {
            ad = Data.find(db.ads, "id", id);
            if (ad == null || !r.me.getString("agent_id").equals(ad.getString("agent_id"))) return fail("广告不存在");
            if ("1".equals(ad.getString("examine"))) return fail("审核成功后无法编辑");
        }
        for (String k : new String[]{"position_id", "title", "pic", "url", "show_type", "state", "business_serial_no", "agent_serial_no", "cashier_pic"})
            ad.put(k, r.s(k));
        ad.put("detail", r.s("detail")); // sent twice (详情, then 口令); the first is kept
        ad.put("start_time", String.valueOf(Data.seconds(start)));
        ad.put("end_time", String.valueOf(Data.seconds(end)));
        ad.put("examine", "0"); // every save goes back to review
        ad.put("fail_remark", "");
        return ok(id == null ? "新增成功" : "编辑成功", null);
    }

    // ---- partner agents ----

    private Object agentList(Req r) {
        String myId = r.me.getString("agent_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : db.agents) {
            if (a == r.me || !db.tree(r.me).contains(a.getString("agent_id"))) continue;
            boolean direct = myId.equals(a.getString("parent_id"));
            if (r.s("agentType").equals("1") && !direct || r.s("agentType").equals("2") && direct) continue;
            if (!r.s("status").isEmpty() && !r.s("status").equals(a.getString("status"))) continue;
            if (!r.s("role_id").isEmpty() && !r.s("role_id").equals(a.getString("role_id"))) continue;
            if (!r.s("serial_no").isEmpty() && !r.s("serial_no").equals(a.getString("serial_no"))) continue;
            rows.add(agentRow(a));
        }
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createtime")).reversed());
        List<JSONObject> roles = new ArrayList<>();
        for (JSONObject role : db.roles) roles.add(obj("role_id", role.getString("role_id"), "name", role.getString("name")));
        return ok("", obj("agentStatus", obj("0", "禁用", "1", "正常", "2", "待审核", "3", "审核失败"),
                "roleList", roles, "agentList", page(rows, r)));
    }

    private JSONObject agentRow(JSONObject a) {
        JSONObject parent = db.agent(a.getString("parent_id"));
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"agent_id", "serial_no", "company_name", "createtime", "status", "register_number", "username",
                "contacts", "mobile", "expire_time", "concession_show", "rate_bank", "role_id", "agent_city_id", "province_id",
                "city_id", "town_id"})
            row.put(k, a.getString(k));
        row.put("parent", parent == null ? "" : parent.getString("company_name"));
        row.put("license_img", s.fileUrl(a.getString("license_img")));
        row.put("card_img", s.fileUrl(a.getString("card_img")));
        return row;
    }

    /** Options of the agent form; in edit mode the agent's channels and split rates come back checked. */
    private Object agentForm(Req r, String id) {
        JSONObject a = null;
        if (id != null) {
            a = db.agent(id);
            if (a == null || a == r.me || !db.tree(r.me).contains(id)) return fail("合作伙伴不存在");
        }
        JSONObject rates = a == null || a.getString("rate_bank").isEmpty() ? new JSONObject() : JSON.parseObject(a.getString("rate_bank"));
        JSONObject fz = a == null || a.getJSONObject("ratefz") == null ? new JSONObject() : a.getJSONObject("ratefz");
        List<JSONObject> bank = new ArrayList<>(), bankFz = new ArrayList<>();
        for (JSONObject c : db.channels) {
            String cid = c.getString("id");
            if (c.getBooleanValue("split")) {
                JSONObject mine = fz.getJSONObject(cid);
                bankFz.add(obj("id", cid, "rate_name", c.getString("rate_name"),
                        "fzbusiness_rate", mine != null ? mine.getString("rate") : c.getString("fzbusiness_rate"),
                        "fzbusiness_rate_name", mine != null ? mine.getString("name") : "",
                        "fzbusiness_rate_account", mine != null ? mine.getString("account") : "",
                        "value", mine != null ? "1" : "0"));
            } else {
                boolean has = false;
                for (String k : rates.keySet()) has |= cid.equals(rates.getJSONObject(k).getString("rate_bank_id"));
                bank.add(obj("id", cid, "rate_name", c.getString("rate_name"), "rate_d0", c.getString("rate_d0"),
                        "rate_t1", c.getString("rate_t1"), "value", has ? "1" : "0"));
            }
        }
        List<JSONObject> roles = new ArrayList<>();
        for (JSONObject role : db.roles) roles.add(obj("role_id", role.getString("role_id"), "name", role.getString("name")));
        boolean hasSubAgents = a != null && db.tree(a).size() > 1;
        return ok("", obj("is_agent_status", db.may(r.me, "服务商管理") ? 1 : 0,
                "editAgentStatus", hasSubAgents ? "1" : "0",
                "editAgentStatusError", hasSubAgents ? "该合作伙伴已有下级，不能修改角色" : "",
                "roleList", roles, "proAddressList", db.proAddressList(), "rateBank", bank, "rateBankFz", bankFz));
    }

    private Object saveAgent(Req r, String id) {
        if (!db.may(r.me, "服务商管理")) return fail("没有服务商管理权限");
        String missing = r.missing("info[company_name]", "info[register_number]", "data[username]", "info[contacts]",
                "info[mobile]", "info[license_img]", "info[card_img]", "data[role_id]");
        if (missing == null && id == null) missing = r.missing("data[password]", "data[repassword]");
        if (missing == null && id != null) missing = r.missing("data[expire_time]");
        if (missing != null) return fail("缺少 " + missing);
        if (id == null && !r.s("data[password]").equals(r.s("data[repassword]"))) return fail("两次输入的密码不一致");
        if (db.role(r.s("data[role_id]")) == null) return fail("角色不存在");
        if (!db.address(r.all("address[]"))) return fail("请选择省市区");
        if ("1121".equals(r.s("data[role_id]")) && Data.find(db.agentCities, "id", r.s("data[agent_city_id]")) == null)
            return fail("请选择代理城市");
        JSONObject rateBank = r.nested("rate_bank");
        for (JSONObject rate : rateBank.values().toArray(new JSONObject[0])) {
            JSONObject c = db.channel(rate.getString("rate_bank_id"));
            if (c == null || c.getBooleanValue("split")) return fail("通道不存在");
            for (String kind : new String[]{"d0", "t1"}) {
                String v = rate.getString("agent_rate_" + kind + "_" + c.getString("id"));
                if (v != null && !v.isEmpty() && !atLeast(v, c.getString("rate_" + kind)))
                    return fail(c.getString("rate_name") + " " + kind + " 费率不能低于 " + c.getString("rate_" + kind));
            }
        }
        JSONObject fz = new JSONObject(true);
        for (JSONObject rate : r.nested("ratefz_bank").values().toArray(new JSONObject[0])) {
            JSONObject c = db.channel(rate.getString("rate_bank_id"));
            if (c == null || !c.getBooleanValue("split")) return fail("分账通道不存在");
            String cid = c.getString("id"), v = rate.getString("fzbusiness_rate_" + cid);
            if (v == null || !atLeast(v, c.getString("fzbusiness_rate"))) return fail(c.getString("rate_name") + " 分账费率不能低于 " + c.getString("fzbusiness_rate"));
            fz.put(cid, obj("rate", v, "name", rate.getString("fzbusiness_rate_name_" + cid), "account", rate.getString("fzbusiness_rate_account_" + cid)));
        }
        JSONObject a;
        if (id == null) {
            a = obj("agent_id", Data.next(db.agents, "agent_id"), "serial_no", Data.next(db.agents, "serial_no"),
                    "parent_id", r.me.getString("agent_id"), "role_user_id", Data.next(db.agents, "role_user_id"),
                    "password", r.s("data[password]"), "status", "1", "createtime", String.valueOf(Data.now()),
                    "expire_time", String.valueOf(Data.seconds(LocalDate.now().plusYears(1))));
        } else {
            a = db.agent(id);
            if (a == null || a == r.me || !db.tree(r.me).contains(id)) return fail("合作伙伴不存在");
            LocalDate expire = Data.day(r.s("data[expire_time]"));
            if (expire == null && !r.s("data[expire_time]").matches("\\d+")) return fail("到期时间格式错误");
            if (db.tree(a).size() > 1 && !a.getString("role_id").equals(r.s("data[role_id]"))) return fail("该合作伙伴已有下级，不能修改角色");
            if (!List.of("", "0", "1", "2", "3").contains(r.s("data[status]"))) return fail("审核状态不正确");
            a.put("expire_time", expire == null ? r.s("data[expire_time]") : String.valueOf(Data.seconds(expire)));
            if (!r.s("data[status]").isEmpty()) a.put("status", r.s("data[status]"));
        }
        a.put("username", r.s("data[username]"));
        a.put("role_id", r.s("data[role_id]"));
        a.put("agent_city_id", "1121".equals(r.s("data[role_id]")) ? r.s("data[agent_city_id]") : "0");
        a.put("company_name", r.s("info[company_name]"));
        a.put("contacts", r.s("info[contacts]"));
        a.put("mobile", r.s("info[mobile]"));
        a.put("register_number", r.s("info[register_number]"));
        a.put("license_img", r.s("info[license_img]"));
        a.put("card_img", r.s("info[card_img]"));
        a.put("concession_show", "1".equals(r.s("data[concession_show]")) ? "1" : "0");
        a.put("rate_bank", rateBank.toJSONString());
        a.put("ratefz", fz);
        a.put("province_id", r.all("address[]").get(0));
        a.put("city_id", r.all("address[]").get(1));
        a.put("town_id", r.all("address[]").get(2));
        if (id == null) db.agents.add(a);
        return ok(id == null ? "新增成功，合作方号 " + a.getString("serial_no") : "编辑成功", null);
    }

    private static boolean atLeast(String rate, String floor) {
        try {
            return floor == null || floor.isEmpty() || new BigDecimal(rate).compareTo(new BigDecimal(floor)) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Object agentCities(Req r) {
        return ok("", obj("agentCity", page(db.agentCities, r)));
    }

    private Object districts(Req r) {
        for (JSONObject p : db.provinces)
            for (Object c : p.getJSONArray("child"))
                if (r.s("id").equals(((JSONObject) c).getString("id")))
                    return ok("", obj("addressList", ((JSONObject) c).getJSONArray("districts")));
        return fail("城市不存在");
    }
}
