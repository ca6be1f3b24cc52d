/*
 * A part of a set menu, with its place xsl in its group, its name and price.
 */
package com.ixneza.bean;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class Caitemdetail {

    @EmbeddedId
    private CaitemdetailPK caitemdetailPK;
    private String xsl;
    private String xdesc;
    private BigDecimal xrate;
    private int zid;
    private String xshopno;

    public Caitemdetail() {
    }

    public Caitemdetail(CaitemdetailPK caitemdetailPK, String xsl, String xdesc, BigDecimal xrate, int zid, String xshopno) {
        this.caitemdetailPK = caitemdetailPK;
        this.xsl = xsl;
        this.xdesc = xdesc;
        this.xrate = xrate;
        this.zid = zid;
        this.xshopno = xshopno;
    }

    public CaitemdetailPK getCaitemdetailPK() {
        return caitemdetailPK;
    }

    public String getXdesc() {
        return xdesc;
    }
}
