/*
 * A line of a bill.
 */
package com.ixneza.bean;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Opdodetail {

    /**
     * IDENTITY lets the database assign xrow on insert, so a new line's xrow stays null until it
     * has been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer xrow;
    private String xdornum;
    private String xdesc;
    private BigDecimal xqty;

    /**
     * Joins quantity and description, e.g. xqty 2 and xdesc "Tea" give "2 x Tea"; a quantity with
     * scale 2 shows as "2.00".
     */
    @Override
    public String toString() {
        return xqty + " x " + xdesc;
    }
}
