/*
 * Key of a sign-in record: terminal, date and the shift's number on that date.
 */
package com.ixneza.bean;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class OppossigninlogPK implements Serializable {

    /**
     * Terminal, day and shift together identify one shift, so each terminal can have several
     * shifts on one date.
     */
    private String xterminal;
    /**
     * Only the day is kept, so shifts on one calendar date share this key part whatever the time.
     */
    @Temporal(TemporalType.DATE)
    private Date xdate;
    /**
     * The shift number is text, so it sorts and compares as a string, not as a number.
     */
    private String xshift;

    public OppossigninlogPK() {
    }

    public OppossigninlogPK(String xterminal, Date xdate, String xshift) {
        this.xterminal = xterminal;
        this.xdate = xdate;
        this.xshift = xshift;
    }

    public String getXterminal() {
        return xterminal;
    }

    public String getXshift() {
        return xshift;
    }
}
