/*
 * An item of the menu; a set menu is an item with xsetmenustatus "1" whose parts are Caitemdetail rows.
 */
package com.ixneza.bean;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Caitem {

    /**
     * xitem alone is the key; the set-menu part rows refer back to an item through this code.
     */
    @Id
    private String xitem;
    /**
     * zid and xshopno, like most fields here, have only setters, so this class writes them but
     * gives no way to read them.
     */
    private Integer zid;
    private String xshopno;
    private String xdesc;
    /**
     * Money and rate values are BigDecimal, so sums keep exact decimals rather than binary
     * floating-point error.
     */
    private BigDecimal xrate;
    private BigDecimal xcost;
    /**
     * xdisc is read together with xdisctype, which says how the discount amount is to be taken.
     */
    private BigDecimal xdisc;
    private String xdisctype;
    private String xcitem;
    private String xsubcat;
    private String xunit;
    private String zactive;
    private String xtype;
    private String xtypeitem;
    /**
     * A String compared as text; any value other than "1", including null, means the item is not a
     * set menu.
     */
    private String xsetmenustatus;
    /**
     * The VAT and supplementary-tax pairs each hold both a rate and an amount, so either can be
     * stored as given.
     */
    private BigDecimal xvatrate;
    private BigDecimal xvatamt;
    private BigDecimal xsupptaxrate;
    private BigDecimal xsupptaxamt;
    /**
     * xbimage holds the item's image reference as text.
     */
    private String xbimage;

    public String getXitem() {
        return xitem;
    }

    public void setXitem(String xitem) {
        this.xitem = xitem;
    }

    public void setZid(Integer zid) {
        this.zid = zid;
    }

    public void setXshopno(String xshopno) {
        this.xshopno = xshopno;
    }

    public String getXdesc() {
        return xdesc;
    }

    public void setXdesc(String xdesc) {
        this.xdesc = xdesc;
    }

    public void setXrate(BigDecimal xrate) {
        this.xrate = xrate;
    }

    public void setXcost(BigDecimal xcost) {
        this.xcost = xcost;
    }

    public void setXdisc(BigDecimal xdisc) {
        this.xdisc = xdisc;
    }

    public void setXdisctype(String xdisctype) {
        this.xdisctype = xdisctype;
    }

    public void setXcitem(String xcitem) {
        this.xcitem = xcitem;
    }

    public void setXsubcat(String xsubcat) {
        this.xsubcat = xsubcat;
    }

    public void setXunit(String xunit) {
        this.xunit = xunit;
    }

    public String getZactive() {
        return zactive;
    }

    public void setZactive(String zactive) {
        this.zactive = zactive;
    }

    public void setXtype(String xtype) {
        this.xtype = xtype;
    }

    public void setXtypeitem(String xtypeitem) {
        this.xtypeitem = xtypeitem;
    }

    public String getXsetmenustatus() {
        return xsetmenustatus;
    }

    public void setXsetmenustatus(String xsetmenustatus) {
        this.xsetmenustatus = xsetmenustatus;
    }

    public void setXvatrate(BigDecimal xvatrate) {
        this.xvatrate = xvatrate;
    }

    public void setXvatamt(BigDecimal xvatamt) {
        this.xvatamt = xvatamt;
    }

    public void setXsupptaxrate(BigDecimal xsupptaxrate) {
        this.xsupptaxrate = xsupptaxrate;
    }

    public void setXsupptaxamt(BigDecimal xsupptaxamt) {
        this.xsupptaxamt = xsupptaxamt;
    }

    public void setXbimage(String xbimage) {
        this.xbimage = xbimage;
    }

    /**
     * Returns the description, so a ListView or ComboBox holding Caitem objects shows each item by
     * its name.
     */
    @Override
    public String toString() {
        return xdesc;
    }
}
