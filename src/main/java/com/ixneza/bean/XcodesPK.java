/*
 * Key of a code: its name and its kind, e.g. "Drinks" / "Item Category".
 */
package com.ixneza.bean;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class XcodesPK implements Serializable {

    private String xcode;
    private String xtype;

    public XcodesPK() {
    }

    public XcodesPK(String xcode, String xtype) {
        this.xcode = xcode;
        this.xtype = xtype;
    }

    public String getXcode() {
        return xcode;
    }
}
