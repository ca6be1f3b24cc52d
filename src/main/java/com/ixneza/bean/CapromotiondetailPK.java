/*
 * Key of a promotion's item row: business, promotion number and row number.
 */
package com.ixneza.bean;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class CapromotiondetailPK implements Serializable {

    private int zid;
    private String xpromono;
    private int xrow;

    public CapromotiondetailPK() {
    }

    public CapromotiondetailPK(int zid, String xpromono, int xrow) {
        this.zid = zid;
        this.xpromono = xpromono;
        this.xrow = xrow;
    }
}
