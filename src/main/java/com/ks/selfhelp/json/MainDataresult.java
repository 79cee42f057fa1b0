/*
 * Holds a parsed summary of transaction counts and fees. A top-level code and message wrap a
 * ResultDataBean, which splits totals into wx, pos, zfb and other buckets and adds overall sums.
 * The field names match the keys in the sample JSON above, including the capitalised keys inside
 * each bucket, so renaming a field breaks that match. Every count and fee is kept as a String. The
 * sample shows empty strings for buckets with no activity, so callers must check for "" before
 * parsing a number.
 */
package com.ks.selfhelp.json;

public class MainDataresult {

    /**
     * resultCode : 1
     * resultMsg : String
     * resultData : {"sumTotalCount":"1","wx":{"WxTotalCount":"1","WxTotalFee":"1"},"pos":{"PosTotalCount":"","PosTotalFee":""},"zfb":{"ZfbTotalCount":"","ZfbTotalFee":""},"other":{"OtherTotalCount":"","OtherTotalFee":""},"sumTotalFee":"1"}
     */

    private String resultCode;
    /**
     * resultCode and resultMsg are Strings, so compare them with equals, as in
     * "1".equals(getResultCode()), not with ==.
     */
    private String resultMsg;
    /**
     * Stays null when resultData is never set, so callers must null-check it before reaching the
     * buckets.
     */
    private ResultDataBean resultData;


    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Static nested, like the four bucket classes inside it, so each can be created without an
     * enclosing MainDataresult instance.
     */
    public static class ResultDataBean {


        /**
         * sumTotalCount : 1
         * wx : {"WxTotalCount":"1","WxTotalFee":"1"}
         * pos : {"PosTotalCount":"","PosTotalFee":""}
         * zfb : {"ZfbTotalCount":"","ZfbTotalFee":""}
         * other : {"OtherTotalCount":"","OtherTotalFee":""}
         * sumTotalFee : 1
         */

        private String sumTotalCount;
        /**
         * Each bucket reference stays null until its setter runs, so getWx(), getOther(), getPos()
         * and getZfb() can return null when that key was absent.
         */
        private WxBean wx;
        private OtherBean other;
        private PosBean pos;

        public String getSumTotalCount() {
            return sumTotalCount;
        }

        public void setSumTotalCount(String sumTotalCount) {
            this.sumTotalCount = sumTotalCount;
        }

        public WxBean getWx() {
            return wx;
        }

        public void setWx(WxBean wx) {
            this.wx = wx;
        }

        public OtherBean getOther() {
            return other;
        }

        public void setOther(OtherBean other) {
            this.other = other;
        }

        public PosBean getPos() {
            return pos;
        }

        public void setPos(PosBean pos) {
            this.pos = pos;
        }

        public ZfbBean getZfb() {
            return zfb;
        }

        public void setZfb(ZfbBean zfb) {
            this.zfb = zfb;
        }

        public String getSumTotalFee() {
            return sumTotalFee;
        }

        public void setSumTotalFee(String sumTotalFee) {
            this.sumTotalFee = sumTotalFee;
        }

        /**
         * Declared after the accessors that use it; field order has no effect on behaviour.
         */
        private ZfbBean zfb;

        /**
         * Overall fee total kept as a String, "1" in the sample; nothing here sums or checks it
         * against the bucket fees.
         */
        private String sumTotalFee;



        /**
         * Fields are capitalised to match the sample keys. The setters assign without this.
         * because the parameter zfbTotalFee differs in case from the field ZfbTotalFee, and Java
         * names are case-sensitive.
         */
        public static class ZfbBean {
            /**
             * ZfbTotalCount :
             * ZfbTotalFee :
             */



            private String ZfbTotalFee;

            private String ZfbTotalCount;

            public String getZfbTotalFee() {
                return ZfbTotalFee;
            }

            public void setZfbTotalFee(String zfbTotalFee) {
                ZfbTotalFee = zfbTotalFee;
            }

            public String getZfbTotalCount() {
                return ZfbTotalCount;
            }

            public void setZfbTotalCount(String zfbTotalCount) {
                ZfbTotalCount = zfbTotalCount;
            }



        }

        /**
         * These setters spell the parameter exactly like the field, so this. is what makes the
         * assignment reach the field instead of the parameter.
         */
        public static class PosBean {
            /**
             * PosTotalCount :
             * PosTotalFee :
             */

            private String PosTotalCount;
            private String PosTotalFee;

            public String getPosTotalCount() {
                return PosTotalCount;
            }

            public void setPosTotalCount(String PosTotalCount) {
                this.PosTotalCount = PosTotalCount;
            }

            public String getPosTotalFee() {
                return PosTotalFee;
            }

            public void setPosTotalFee(String PosTotalFee) {
                this.PosTotalFee = PosTotalFee;
            }
        }

        public static class OtherBean {
            /**
             * OtherTotalCount :
             * OtherTotalFee :
             */

            private String OtherTotalFee;


            private String OtherTotalCount;

            public String getOtherTotalFee() {
                return OtherTotalFee;
            }

            /**
             * Same pattern as ZfbBean: the lower-case parameter name lets the plain assignment
             * reach the capitalised field.
             */
            public void setOtherTotalFee(String otherTotalFee) {
                OtherTotalFee = otherTotalFee;
            }

            public String getOtherTotalCount() {
                return OtherTotalCount;
            }

            public void setOtherTotalCount(String otherTotalCount) {
                OtherTotalCount = otherTotalCount;
            }
        }

        /**
         * In the sample both values are "1", which shows a non-empty bucket; they stay Strings, so
         * parse them before any arithmetic.
         */
        public static class WxBean {
            /**
             * WxTotalCount : 1
             * WxTotalFee : 1
             */

            private String WxTotalCount;

            private String WxTotalFee;


            public String getWxTotalCount() {
                return WxTotalCount;
            }

            public void setWxTotalCount(String WxTotalCount) {
                this.WxTotalCount = WxTotalCount;
            }

            public String getWxTotalFee() {
                return WxTotalFee;
            }

            public void setWxTotalFee(String WxTotalFee) {
                this.WxTotalFee = WxTotalFee;
            }
        }
    }
}
