/*
 * Maps the login reply: a success flag and msg at the top, and under data the jwtToken, the
 * signed-in user's sessionData and a roleMenu holding a list of named menu entries. Each level is
 * its own static bean with getter and setter pairs, so a bean-based mapper can fill it by key.
 * SessionDataBean can also be written out on its own and read back into the same type.
 */
package com.ks.selfhelp.json;

import java.util.List;

/**
 * 登录返回
 */
public class LoginResult {

    /**
     * success : true
     * msg : String
     * data : {"jwtToken":"","sessionData":{},"roleMenu":{"menu":[{"name":""}]}}
     */

    private boolean success;
    private String msg;
    /**
     * Null when the reply has no data object, so check it before calling getJwtToken or
     * getSessionData.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept exactly as sent; nothing in this bean parses or checks the token.
         */
        private String jwtToken;
        private SessionDataBean sessionData;
        private RoleMenuBean roleMenu;

        public String getJwtToken() {
            return jwtToken;
        }

        public void setJwtToken(String jwtToken) {
            this.jwtToken = jwtToken;
        }

        public SessionDataBean getSessionData() {
            return sessionData;
        }

        public void setSessionData(SessionDataBean sessionData) {
            this.sessionData = sessionData;
        }

        public RoleMenuBean getRoleMenu() {
            return roleMenu;
        }

        public void setRoleMenu(RoleMenuBean roleMenu) {
            this.roleMenu = roleMenu;
        }

        /**
         * Also stored with fastjson under "sessionData" and read back, so it keeps its setters.
         */
        public static class SessionDataBean {

            private String username;//用户名
            /**
             * Underscored names must equal the reply's keys, since no name annotations are used;
             * renaming a field breaks both the login mapping and any stored copy read back into
             * this type.
             */
            private String serial_no;//服务商号
            private String company_name;
            private String role_user_id;
            private String agent_id;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getSerial_no() {
                return serial_no;
            }

            public void setSerial_no(String serial_no) {
                this.serial_no = serial_no;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getRole_user_id() {
                return role_user_id;
            }

            public void setRole_user_id(String role_user_id) {
                this.role_user_id = role_user_id;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }
        }

        public static class RoleMenuBean {

            /**
             * Null when roleMenu has no menu key; an empty JSON array gives an empty list instead.
             */
            private List<MenuBean> menu;

            public List<MenuBean> getMenu() {
                return menu;
            }

            public void setMenu(List<MenuBean> menu) {
                this.menu = menu;
            }

            public static class MenuBean {

                private String name;//菜单名

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
