/*
 * Models the reply of the ad list request: data wraps the adList rows, and each row is an
 * AdListBean whose fields are all text. AdActivity checks getData() and getAdList() for null
 * before appending the rows to its own list, so either part may be absent without a crash there.
 */
package com.ks.selfhelp.json;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表: {success, msg, data:{adList:[...]}}.
 */
public class AdResult extends ResultData2 {

    /**
     * Null when the reply has no data key, which AdActivity checks before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing, which AdActivity treats as no rows.
         */
        private List<AdListBean> adList;

        public List<AdListBean> getAdList() {
            return adList;
        }

        public void setAdList(List<AdListBean> adList) {
            this.adList = adList;
        }
    }

    /**
     * Passed to AddAdActivity as an Intent extra.
     */
    public static class AdListBean implements Serializable {

        /**
         * Every field is String, which is Serializable, and the class is static nested, so a row
         * serializes on its own without the AdResult around it.
         */
        private String id;
        private String title;
        /**
         * Each field keeps the reply's key as its name, underscores included; renaming one stops
         * it from being filled unless a mapping annotation is added.
         */
        private String agent_name;
        private String start_time;
        private String end_time;
        /**
         * Kept as the text the server sends; compare it as a string or parse it before use.
         */
        private String state;
        private String examine;//审核
        /**
         * Counts such as view and click arrive as text, so Integer.parseInt or similar is needed
         * before any arithmetic.
         */
        private String view;//浏览
        private String click;//点击
        private String detail;
        private String business_serial_no;
        private String agent_serial_no;
        private String url;
        private String show_type;
        private String pic;//广告图片
        private String cashier_pic;//收银台图片
        private String fail_remark;

        /**
         * Plain accessors with no checks; a getter returns null for any key the reply left out.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getExamine() {
            return examine;
        }

        public void setExamine(String examine) {
            this.examine = examine;
        }

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getBusiness_serial_no() {
            return business_serial_no;
        }

        public void setBusiness_serial_no(String business_serial_no) {
            this.business_serial_no = business_serial_no;
        }

        public String getAgent_serial_no() {
            return agent_serial_no;
        }

        public void setAgent_serial_no(String agent_serial_no) {
            this.agent_serial_no = agent_serial_no;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCashier_pic() {
            return cashier_pic;
        }

        public void setCashier_pic(String cashier_pic) {
            this.cashier_pic = cashier_pic;
        }

        public String getFail_remark() {
            return fail_remark;
        }

        public void setFail_remark(String fail_remark) {
            this.fail_remark = fail_remark;
        }
    }
}
