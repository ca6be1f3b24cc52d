/*
 * A code of one kind (item category, sub-category, unit, card, payment mode) with its order number
 * in xwh and its parent code in xpcode.
 */
package com.ixneza.bean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class Xcodes {

    @EmbeddedId
    private XcodesPK xcodesPK;
    private Integer zid;
    private String xshopno;
    private String xwh;
    private String zactive;
    private String xpcode;

    public XcodesPK getXcodesPK() {
        return xcodesPK;
    }

    public void setXcodesPK(XcodesPK xcodesPK) {
        this.xcodesPK = xcodesPK;
    }

    public void setZid(Integer zid) {
        this.zid = zid;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
    }

    public String getXwh() {
        return xwh;
    }

    public void setXwh(String xwh) {
        this.xwh = xwh;
    }

    public String getZactive() {
        return zactive;
    }

    public void setZactive(String zactive) {
        this.zactive = zactive;
    }

    public void setXpcode(String xpcode) {
        this.xpcode = xpcode;
    }
}
