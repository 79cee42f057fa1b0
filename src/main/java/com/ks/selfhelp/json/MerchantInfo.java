/*
 * Maps the store-detail reply {code, data:{company, merchant}}. CompanyBean carries the company's
 * name, tel and logourl, while MerchantBean carries the store's status, token and industry. The
 * nested beans are static, so a mapper can create them without an outer instance.
 */
package com.ks.selfhelp.json;

/**
 * 门店详情
 */
public class MerchantInfo {

    /**
     * Text, so compare it with equals rather than as a number.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private CompanyBean company;
        private MerchantBean merchant;

        public CompanyBean getCompany() {
            return company;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public MerchantBean getMerchant() {
            return merchant;
        }

        public void setMerchant(MerchantBean merchant) {
            this.merchant = merchant;
        }
    }

    public static class CompanyBean {

        private String name;
        private String tel;
        /**
         * Address text as sent; nothing here checks or loads it.
         */
        private String logourl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getLogourl() {
            return logourl;
        }

        public void setLogourl(String logourl) {
            this.logourl = logourl;
        }
    }

    public static class MerchantBean {

        /**
         * An int, so a reply without status reads as 0, which differs from the open value 1.
         */
        private int status;//1 开启
        private String token;
        /**
         * A missing industry also reads as 0 rather than null.
         */
        private int industry;//行业id

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getIndustry() {
            return industry;
        }

        public void setIndustry(int industry) {
            this.industry = industry;
        }
    }
}
