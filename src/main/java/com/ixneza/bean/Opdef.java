/*
 * A setting row named by xacc: "Table Setting" (xlength tables), "POS Version", "License Renew".
 */
package com.ixneza.bean;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Opdef {

    /**
     * xacc, the setting's name, is the sole key, so each named setting exists once.
     */
    @Id
    private String xacc;
    private Integer zid;
    private String xshopno;
    private String zactive;
    /**
     * The customer and supplier serial fields are read and written as text.
     */
    private String xcusserial;
    private String xsupserial;
    /**
     * xdate is a full timestamp, keeping the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date xdate;
    /**
     * xlength has a getter but no setter, so this class only reads it, for example the table count
     * of the "Table Setting" row.
     */
    private Integer xlength;

    public void setXacc(String xacc) {
        this.xacc = xacc;
    }

    public void setZid(Integer zid) {
        this.zid = zid;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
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

    public String getXcusserial() {
        return xcusserial;
    }

    public void setXcusserial(String xcusserial) {
        this.xcusserial = xcusserial;
    }

    public String getXsupserial() {
        return xsupserial;
    }

    public void setXsupserial(String xsupserial) {
        this.xsupserial = xsupserial;
    }

    public Date getXdate() {
        return xdate;
    }

    public void setXdate(Date xdate) {
        this.xdate = xdate;
    }

    public Integer getXlength() {
        return xlength;
    }
}
