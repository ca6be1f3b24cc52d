/*
 * A card payment of a bill, taken on date xdate during shift xshift.
 */
package com.ixneza.bean;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Opposmultiplecard {

    /**
     * The key pairs a bill number with a row, so a bill can hold several card payments.
     */
    @EmbeddedId
    private OpposmultiplecardPK opposmultiplecardPK;
    private Integer zid;
    /**
     * xdate keeps only the day.
     */
    @Temporal(TemporalType.DATE)
    private Date xdate;
    /**
     * xshift is text and matches the shift values of the sign-in records.
     */
    private String xshift;
    private String xcardtype;
    private String xcardno;
    /**
     * The amount is BigDecimal, so card payments add up exactly.
     */
    private BigDecimal xcardamt;

    /**
     * Only getters are given, so card payments are read here, never built.
     */
    public OpposmultiplecardPK getOpposmultiplecardPK() {
        return opposmultiplecardPK;
    }

    public String getXcardtype() {
        return xcardtype;
    }

    public String getXcardno() {
        return xcardno;
    }

    public BigDecimal getXcardamt() {
        return xcardamt;
    }
}
