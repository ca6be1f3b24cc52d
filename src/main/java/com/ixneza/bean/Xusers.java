/*
 * A user of the program: login name zemail, password, role, picture file name xsp and the extras
 * flag xwh.
 */
package com.ixneza.bean;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Xusers {

    /**
     * zemail is the login name and the sole key, so no two users can share one.
     */
    @Id
    private String zemail;
    private Integer zid;
    private String xshopno;
    /**
     * xsp holds the picture's file name only, not the image data.
     */
    private String xsp;
    private String xname;
    /**
     * The password is held as text, and the login code copies it into the authentication token.
     */
    private String xpassword;
    /**
     * xrole holds a role name from the roles table as text.
     */
    private String xrole;
    private String zactive;
    /**
     * A new Xusers starts with xwh "0" unless it is set; a row loaded from the database takes the
     * stored value instead.
     */
    private String xwh = "0";
    /**
     * xdformat has a setter but no getter, so this class writes it but does not read it back.
     */
    private String xdformat;

    public String getZemail() {
        return zemail;
    }

    public void setZemail(String zemail) {
        this.zemail = zemail;
    }

    public void setZid(Integer zid) {
        this.zid = zid;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
    }

    public String getXsp() {
        return xsp;
    }

    public void setXsp(String xsp) {
        this.xsp = xsp;
    }

    public String getXname() {
        return xname;
    }

    public void setXname(String xname) {
        this.xname = xname;
    }

    public String getXpassword() {
        return xpassword;
    }

    public void setXpassword(String xpassword) {
        this.xpassword = xpassword;
    }

    public String getXrole() {
        return xrole;
    }

    public void setXrole(String xrole) {
        this.xrole = xrole;
    }

    /**
     * zactive is a String flag compared as text.
     */
    public String getZactive() {
        return zactive;
    }

    public void setZactive(String zactive) {
        this.zactive = zactive;
    }

    /**
     * The extras flag is read as text, so callers compare it with string values rather than
     * booleans.
     */
    public String getXwh() {
        return xwh;
    }

    public void setXwh(String xwh) {
        this.xwh = xwh;
    }

    public void setXdformat(String xdformat) {
        this.xdformat = xdformat;
    }
}
