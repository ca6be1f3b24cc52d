/*
 * A promotion: discount, validity dates, a daily time window (xtype "1" when it applies), running
 * status xstatus and colour. The time columns read back as java.sql.Time (HH:mm:ss).
 */
package com.ixneza.bean;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Capromotion {

    /**
     * The embedded key makes business zid plus promotion number the identity, so one promotion
     * number can exist once per business.
     */
    @EmbeddedId
    private CapromotionPK capromotionPK;
    private String xshopno;
    /**
     * xdisctype says how xdisc is applied.
     */
    private String xdisctype;
    private BigDecimal xdisc;
    /**
     * Effective and expiry values are stored as full timestamps, so both date and time of day are
     * kept.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date xdateeff;
    @Temporal(TemporalType.TIMESTAMP)
    private Date xdateexp;
    /**
     * TIME keeps only the time of day; any date part in the Date passed in is dropped on save.
     */
    @Temporal(TemporalType.TIME)
    private Date xstarttime;
    @Temporal(TemporalType.TIME)
    private Date xendtime;
    /**
     * xdesc is also the display text through toString.
     */
    private String xdesc;
    /**
     * xtype "1" is what makes the daily start and end times apply; with any other value only the
     * date range matters.
     */
    private String xtype;
    /**
     * xstatus holds the running status separately from zactive, so a promotion can be active yet
     * not running.
     */
    private String xstatus;
    private String zactive;
    /**
     * xcolor is kept as text.
     */
    private String xcolor;

    public CapromotionPK getCapromotionPK() {
        return capromotionPK;
    }

    public void setCapromotionPK(CapromotionPK capromotionPK) {
        this.capromotionPK = capromotionPK;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
    }

    public String getXdisctype() {
        return xdisctype;
    }

    public void setXdisctype(String xdisctype) {
        this.xdisctype = xdisctype;
    }

    public BigDecimal getXdisc() {
        return xdisc;
    }

    public void setXdisc(BigDecimal xdisc) {
        this.xdisc = xdisc;
    }

    public Date getXdateeff() {
        return xdateeff;
    }

    public void setXdateeff(Date xdateeff) {
        this.xdateeff = xdateeff;
    }

    public Date getXdateexp() {
        return xdateexp;
    }

    public void setXdateexp(Date xdateexp) {
        this.xdateexp = xdateexp;
    }

    public Date getXstarttime() {
        return xstarttime;
    }

    public void setXstarttime(Date xstarttime) {
        this.xstarttime = xstarttime;
    }

    public Date getXendtime() {
        return xendtime;
    }

    public void setXendtime(Date xendtime) {
        this.xendtime = xendtime;
    }

    public String getXdesc() {
        return xdesc;
    }

    public void setXdesc(String xdesc) {
        this.xdesc = xdesc;
    }

    public String getXtype() {
        return xtype;
    }

    public void setXtype(String xtype) {
        this.xtype = xtype;
    }

    public String getXstatus() {
        return xstatus;
    }

    public void setXstatus(String xstatus) {
        this.xstatus = xstatus;
    }

    public String getZactive() {
        return zactive;
    }

    public void setZactive(String zactive) {
        this.zactive = zactive;
    }

    public String getXcolor() {
        return xcolor;
    }

    public void setXcolor(String xcolor) {
        this.xcolor = xcolor;
    }

    /**
     * Returns the description, so lists and combo boxes holding promotions show them by name.
     */
    @Override
    public String toString() {
        return xdesc;
    }
}
