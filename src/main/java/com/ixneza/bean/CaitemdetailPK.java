/*
 * Key of a set-menu part: set-menu item, part item and the group id of the part.
 */
package com.ixneza.bean;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class CaitemdetailPK implements Serializable {

    private String xitem;
    private String xsubitem;
    private String xunit;

    public CaitemdetailPK() {
    }

    public CaitemdetailPK(String xitem, String xsubitem, String xunit) {
        this.xitem = xitem;
        this.xsubitem = xsubitem;
        this.xunit = xunit;
    }

    public String getXsubitem() {
        return xsubitem;
    }

    public String getXunit() {
        return xunit;
    }
}
