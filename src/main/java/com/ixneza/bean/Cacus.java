/*
 * A customer with code xcus, name xorg, phone and address.
 */
package com.ixneza.bean;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Cacus {

    /**
     * xcus alone is the key, so two customers cannot share a code.
     */
    @Id
    private String xcus;
    /**
     * zid and xshopno have setters but no getters, so they are written with the row but never read
     * back through this class.
     */
    private Integer zid;
    private String xshopno;
    private String xorg;
    private String xphone;
    private String xmadd;
    /**
     * zactive is a String flag, not a boolean; callers compare it as text.
     */
    private String zactive;

    public String getXcus() {
        return xcus;
    }

    public void setXcus(String xcus) {
        this.xcus = xcus;
    }

    public void setZid(Integer zid) {
        this.zid = zid;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
    }

    public String getXorg() {
        return xorg;
    }

    public void setXorg(String xorg) {
        this.xorg = xorg;
    }

    public String getXphone() {
        return xphone;
    }

    public void setXphone(String xphone) {
        this.xphone = xphone;
    }

    public String getXmadd() {
        return xmadd;
    }

    public void setXmadd(String xmadd) {
        this.xmadd = xmadd;
    }

    public String getZactive() {
        return zactive;
    }

    public void setZactive(String zactive) {
        this.zactive = zactive;
    }
}
