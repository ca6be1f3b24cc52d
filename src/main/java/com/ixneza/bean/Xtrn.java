/*
 * A transaction code with its running number xnum.
 */
package com.ixneza.bean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class Xtrn {

    /**
     * The key is the type and the code, so one code can appear under several types.
     */
    @EmbeddedId
    private XtrnPK xtrnPK;
    private Integer zid;
    private String xshopno;
    /**
     * xnum is the running counter that the next number of this type is built from; as an Integer
     * it can be null before it is set.
     */
    private Integer xnum;
    /**
     * xdesc is descriptive text that is kept beside the counter.
     */
    private String xdesc;
    private String zactive;

    public XtrnPK getXtrnPK() {
        return xtrnPK;
    }

    public void setXtrnPK(XtrnPK xtrnPK) {
        this.xtrnPK = xtrnPK;
    }

    public void setZid(Integer zid) {
        this.zid = zid;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
    }

    public Integer getXnum() {
        return xnum;
    }

    public void setXnum(Integer xnum) {
        this.xnum = xnum;
    }

    public String getXdesc() {
        return xdesc;
    }

    public void setXdesc(String xdesc) {
        this.xdesc = xdesc;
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
}
