/*
 * Key of a card payment: bill number and row.
 */
package com.ixneza.bean;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class OpposmultiplecardPK implements Serializable {

    private String xdornum;
    private int xrow;

    public String getXdornum() {
        return xdornum;
    }
}
