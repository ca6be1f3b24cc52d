/*
 * A user role that the users form offers.
 */
package com.ixneza.bean;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Xroles {

    @Id
    private String xrole;
    private Integer zid;

    public String getXrole() {
        return xrole;
    }
}
