/*
 * Key of a transaction code: its type and its code, e.g. "Invoice No." / "INV-".
 */
package com.ixneza.bean;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class XtrnPK implements Serializable {

    private String xtypetrn;
    private String xtrn;

    public XtrnPK() {
    }

    public XtrnPK(String xtypetrn, String xtrn) {
        this.xtypetrn = xtypetrn;
        this.xtrn = xtrn;
    }

    public String getXtypetrn() {
        return xtypetrn;
    }

    public String getXtrn() {
        return xtrn;
    }
}
