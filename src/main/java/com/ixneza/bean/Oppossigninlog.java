/*
 * A shift of a terminal: who signed in, login and logout times, and the table xrow it has open.
 */
package com.ixneza.bean;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Oppossigninlog {

    @EmbeddedId
    private OppossigninlogPK oppossigninlogPK;
    /**
     * xdate maps to the same column as the key's xdate; insertable and updatable false leave all
     * writing to the key, and this field only reads the value back.
     */
    @Temporal(TemporalType.DATE)
    @Column(insertable = false, updatable = false)
    private Date xdate;
    private Integer zid;
    private String zemail;
    @Temporal(TemporalType.TIMESTAMP)
    private Date zlogintime;
    @Temporal(TemporalType.TIMESTAMP)
    private Date zlogouttime;
    /**
     * xrow is a nullable Integer; null means no table is open.
     */
    private Integer xrow;

    public Oppossigninlog() {
    }

    /**
     * Sets no logout time, so a record built here is an open shift until setZlogouttime is called.
     */
    public Oppossigninlog(OppossigninlogPK oppossigninlogPK, Integer zid, String zemail, Date zlogintime) {
        this.oppossigninlogPK = oppossigninlogPK;
        this.zid = zid;
        this.zemail = zemail;
        this.zlogintime = zlogintime;
    }

    public OppossigninlogPK getOppossigninlogPK() {
        return oppossigninlogPK;
    }

    /**
     * Gives the date of the shift without going through the key.
     */
    public Date getXdate() {
        return xdate;
    }

    public String getZemail() {
        return zemail;
    }

    public Date getZlogintime() {
        return zlogintime;
    }

    /**
     * Null while the shift is still open.
     */
    public Date getZlogouttime() {
        return zlogouttime;
    }

    /**
     * Setting the logout time is what closes the shift.
     */
    public void setZlogouttime(Date zlogouttime) {
        this.zlogouttime = zlogouttime;
    }

    public Integer getXrow() {
        return xrow;
    }

    /**
     * Records which table the shift currently has open.
     */
    public void setXrow(Integer xrow) {
        this.xrow = xrow;
    }
}
