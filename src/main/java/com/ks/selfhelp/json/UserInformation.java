/*
 * Holds one member record: a member number, a status string, an id, a name, a phone and the jf and
 * ye values, all Strings with plain accessors and no checks.
 */
package com.ks.selfhelp.json;

public class UserInformation {
    private String hyNumber;//会员号
    /**
     * A String, not a boolean, so callers compare its text; this class does not fix which values
     * mean yes.
     */
    private String success;//是否是会员
    /**
     * Kept apart from hyNumber; nothing here links the two.
     */
    private String hyID;
    private String name;
    private String phone;
    private String jf;
    private String ye;
    public void setHyID(String hyID) {
        this.hyID = hyID;
    }
    public String getHyID() {
        return hyID;
    }
    public void setSuccess(String success) {
        this.success = success;
    }
    public String getSuccess() {
        return success;
    }
    public void setHyNumber(String hyNumber) {
        this.hyNumber = hyNumber;
    }
    public String getHyNumber() {
        return hyNumber;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhone() {
        return phone;
    }
    public void setJf(String jf) {
        this.jf = jf;
    }
    public String getJf() {
        return jf;
    }
    public void setYe(String ye) {
        this.ye = ye;
    }
    public String getYe() {
        return ye;
    }
}
