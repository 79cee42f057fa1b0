/*
 * Holds up to three goods slots, labelled B, M and S by prefix, each with a goods number, a name
 * and a price stored as Strings. The slots are separate fields with no list or count, so an empty
 * slot shows only as null values, and callers must parse the prices.
 */
package com.ks.selfhelp.json;

public class ShoppingBag {
    private String BgoodNo;
    /**
     * Prices are Strings, so comparing or summing them needs parsing first; the class does no
     * arithmetic.
     */
    private String Bprice;
    private String Bname;
    private String MgoodNo;
    private String Mname;
    private String Mprice;
    private String SgoodNo;
    private String Sname;
    private String Sprice;

    /**
     * Setter parameters share the field names exactly, so this. is what makes each assignment
     * reach the field.
     */
    public void setBgoodNo(String BgoodNo) {
        this.BgoodNo = BgoodNo;
    }

    public String getBgoodNo() {
        return BgoodNo;
    }

    public void setBprice(String Bprice) {
        this.Bprice = Bprice;
    }

    public String getBprice() {
        return Bprice;
    }

    public void setBname(String Bname) {
        this.Bname = Bname;
    }

    public String getBname() {
        return Bname;
    }

    public void setMgoodNo(String MgoodNo) {
        this.MgoodNo = MgoodNo;
    }

    public String getMgoodNo() {
        return MgoodNo;
    }

    public void setMprice(String Mprice) {
        this.Mprice = Mprice;
    }

    public String getMprice() {
        return Mprice;
    }

    public void setMname(String Mname) {
        this.Mname = Mname;
    }

    public String getMname() {
        return Mname;
    }

    public void setSgoodNo(String SgoodNo) {
        this.SgoodNo = SgoodNo;
    }

    public String getSgoodNo() {
        return SgoodNo;
    }

    public void setSprice(String Sprice) {
        this.Sprice = Sprice;
    }

    public String getSprice() {
        return Sprice;
    }

    public void setSname(String Sname) {
        this.Sname = Sname;
    }

    public String getSname() {
        return Sname;
    }
}
