/*
 * Maps an application package name to the address of its privacy-policy page, returned as a
 * string. The switch compares the name exactly against a fixed set of package names, and any name
 * not listed gets one shared fallback page.
 */
package com.ks.selfhelp.utils;

public class PrivacyPolicy {

    /**
     * Every branch returns a string literal, so the result is never null for a non-null argument.
     */
    public static String getPolicyUrl(String packageName) {
        // A String switch matches with equals, so the match is case-sensitive and exact: a name
        // with different case or surrounding whitespace falls through to default. A null argument
        // throws NullPointerException before any case is tried.
        switch (packageName) {
            // Each case pairs one package with its own page. To support another app, add its case
            // before default. Java rejects duplicate case labels at compile time, so one package
            // cannot map to two pages.
            case "com.yl.shouyibaosj":
                return "https://www.vendor.example/policy/gmsdysxy.html";
            case "com.yl.yunsuokesj":
                return "https://www.vendor.example/policy/yskfwsbyszc.html";
            case "com.yl.eshoudansj":
                return "https://www.vendor.example/policy/ezbfwsbyszc.html";
            case "com.yl.anxinfu":
                return "https://www.vendor.example/policy/anxinfufuwushangyszc.html";
            case "com.yl.qiancangzhanye":
                return "https://www.vendor.example/policy/qqzybyszc.html";
            case "com.yl.shangxinfu":
                return "https://www.vendor.example/policy/zxffwsbyszc.html";
            case "com.yl.guanying":
                return "https://www.vendor.example/policy/gyfwsyszc.html";
            case "com.yl.ppsdbsj":
                return "https://www.vendor.example/policy/ppsdbfwsyszc.html";
            case "com.yl.huamaoshouyinsj":
                return "https://www.vendor.example/policy/hmsyfwsbyszc.html";
            case "com.yl.zhihuiyuan":
                return "https://www.vendor.example/policy/hzykjyszc.html";
            case "com.yl.hongmeng":
                return "https://www.vendor.example/policy/qlsdbfwsyszc.html";
            case "com.yl.zhiyuefu":
                return "https://www.vendor.example/policy/zyffwsbyszc.html";
            case "com.yl.shangzubao":
                return "https://www.vendor.example/policy/szbfwsbyszc.html";
            case "com.yl.shijian":
                return "https://www.vendor.example/policy/sjfwsyszc.html";
            case "com.yl.shangqifu":
                return "https://www.vendor.example/policy/sqffusb.html";
            case "com.yl.shengxinbao":
                return "https://www.vendor.example/policy/sxbfwsyszc.html";
            case "com.yl.xinweikeji":
                return "https://www.vendor.example/policy/xwkjfwsyszc.html";
            case "com.yl.weifubao":
                return "https://www.vendor.example/policy/wfbfwsyszc.html";
            case "com.yl.anyishun":
                return "https://www.vendor.example/policy/aysfwsb.html";
            case "com.yl.shikongpengzhuang":
                return "https://www.vendor.example/policy/skpzfwsyszc.html";
            case "com.yl.fangxinbao":
                return "https://www.vendor.example/policy/fxbfwsyszc.html";
            case "com.yl.yunyitongkeji":
                return "https://www.vendor.example/policy/yytfwsyszc.html";
            case "com.yl.qimatong":
                return "https://www.vendor.example/policy/qmfwsbtyszc.html";
            case "com.yl.yuexiangyunfu":
                return "https://www.vendor.example/policy/yxyffwsbyszc.html";
            case "com.yl.shangyouyun":
                return "https://www.vendor.example/policy/syyfwsbyszc.html";
            case "com.yl.shangfu":
                return "https://www.vendor.example/policy/sffwsb.html";
            case "com.yl.jiufutong":
                return "https://www.vendor.example/policy/jftfwsyszc.html";
            case "com.yl.bilaiduo":
                return "https://www.vendor.example/policy/bdlfwsb.html";
            case "com.yl.yifutong":
                return "https://www.vendor.example/policy/yftfwsb.html";
            case "com.yl.yikuaiyi":
                return "https://www.vendor.example/policy/ykyfwsbyszc.html";
            case "com.yl.xianxiangfu":
                return "https://www.vendor.example/policy/xxffwsb.html";
            case "com.yl.yimatong":
                return "https://www.vendor.example/policy/ymtfwsb.html";
            case "com.yl.douyunhui":
                return "https://www.vendor.example/policy/dyhfwsb.html";
            case "com.yl.yingshoubao":
                return "https://www.vendor.example/policy/ysbfwsb.html";
            // Any package without its own case, which includes new or renamed apps, lands here
            // rather than failing.
            default:
                return "https://www.vendor.example/policy/privacyfws.html";
        }

    }
}
