/*
 * An item linked to a promotion, with the promotion's discount.
 */
package com.ixneza.bean;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * One row per promotion item; the discount is copied from the promotion when the row is built.
 */
@Entity
public class Capromotiondetail {

    /**
     * The key holds business, promotion number and row, so one promotion can list many items.
     */
    @EmbeddedId
    private CapromotiondetailPK capromotiondetailPK;
    /**
     * These discount fields are copies; a later change to the promotion does not reach rows that
     * are already saved.
     */
    private String xdisctype;
    private BigDecimal xdisc;
    private String xshopno;
    /**
     * xitem sits outside the key, so nothing at this level stops the same item appearing on two
     * rows.
     */
    private String xitem;

    public void setCapromotiondetailPK(CapromotiondetailPK capromotiondetailPK) {
        this.capromotiondetailPK = capromotiondetailPK;
    }

    public void setXdisctype(String xdisctype) {
        this.xdisctype = xdisctype;
    }

    public void setXdisc(BigDecimal xdisc) {
        this.xdisc = xdisc;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
    }

    public String getXitem() {
        return xitem;
    }

    public void setXitem(String xitem) {
        this.xitem = xitem;
    }
}
