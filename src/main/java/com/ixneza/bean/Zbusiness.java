/*
 * The business this program serves; zactive "0" keeps the main frame shut. ximage is the image folder and xshort the logo file in it.
 */
package com.ixneza.bean;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Zbusiness {

    @Id
    private Integer zid;
    private String zorg;
    private String xmadd;
    private String xphone;
    private String ximage;
    private String xshort;
    private String xbustype;
    private String xoutlet;
    private String xvatregno;
    private String xmusakno;
    private String zactive;

    public String getZorg() {
        return zorg;
    }

    public String getXmadd() {
        return xmadd;
    }

    public String getXphone() {
        return xphone;
    }

    public String getXimage() {
        return ximage;
    }

    public String getXshort() {
        return xshort;
    }

    public String getXbustype() {
        return xbustype;
    }

    public String getXoutlet() {
        return xoutlet;
    }

    public String getXvatregno() {
        return xvatregno;
    }

    public String getXmusakno() {
        return xmusakno;
    }

    public String getZactive() {
        return zactive;
    }
}
