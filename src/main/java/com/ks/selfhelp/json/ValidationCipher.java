/*
 * Holds two response values, return_code and success, both kept as Strings and compared as text by
 * callers.
 */
package com.ks.selfhelp.json;

public class ValidationCipher {
    private String return_code;
    private String success;


    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess() {
        return success;
    }
}
