/*
 * Holds only the nested GoodsInfo bean for one goods item: name, id, member price and sale price,
 * all as text.
 */
package com.ks.selfhelp.json;

/**
 * 商品信息. Only the goods item is used so far.
 */
public class YilingCommodityInformation {

    /**
     * Static, so a mapper can build it without an outer instance.
     */
    public static class GoodsInfo {

        private String goods_name;
        private String goods_id;
        /**
         * Prices are strings, so parse them before any sum or comparison; a missing price stays
         * null.
         */
        private String vip_fee;//会员价
        private String sale_price;//售价

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getVip_fee() {
            return vip_fee;
        }

        public void setVip_fee(String vip_fee) {
            this.vip_fee = vip_fee;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }
    }
}
