/*
 * A bill: status xstatus ("Hold" while open), table number xcheaker, token number xfield, times ztime and zutime.
 */
package com.ixneza.bean;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Opdoheader {

    /**
     * The bill number xdornum is the sole key; the other lines of the bill carry it in their own
     * xdornum.
     */
    @Id
    private String xdornum;
    private Integer zid;
    private String xshopno;
    /**
     * xdate keeps only the day, while ztime and zutime keep full timestamps.
     */
    @Temporal(TemporalType.DATE)
    private Date xdate;
    private String xstatus;
    private String zactive;
    private String xcheaker;
    private String xfield;
    @Temporal(TemporalType.TIMESTAMP)
    private Date ztime;
    @Temporal(TemporalType.TIMESTAMP)
    private Date zutime;

    /**
     * Only getters are given, so bills are read through this class, not built.
     */
    public String getXdornum() {
        return xdornum;
    }

    public String getXcheaker() {
        return xcheaker;
    }

    public String getXfield() {
        return xfield;
    }

    public Date getZutime() {
        return zutime;
    }

    /**
     * Joins bill number and table with two spaces, e.g. "INV-12  Table 5"; a null table shows as
     * "null".
     */
    @Override
    public String toString() {
        return xdornum + "  Table " + xcheaker;
    }
}
