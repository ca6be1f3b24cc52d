/*
 * Key of a promotion: business and promotion number.
 */
package com.ixneza.bean;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Serializable because JPA requires it of embedded key classes.
 */
@Embeddable
public class CapromotionPK implements Serializable {

    /**
     * zid is a primitive int, so an unset key part is 0, not null.
     */
    private int zid;
    private String xpromono;

    public CapromotionPK() {
    }

    public CapromotionPK(int zid, String xpromono) {
        this.zid = zid;
        this.xpromono = xpromono;
    }

    public String getXpromono() {
        return xpromono;
    }
}
