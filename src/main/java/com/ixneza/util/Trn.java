/*
 * Base of the controllers that number new records from the built-in transaction codes.
 */
package com.ixneza.util;

import com.ixneza.service.XtrnService;

import org.springframework.beans.factory.annotation.Autowired;

public class Trn {

    @Autowired
    XtrnService xtrnService;

    public String getCusId() {
        return xtrnService.nextNumber("CUS-");
    }

    public String getPromoId() {
        return xtrnService.nextNumber("PR--");
    }
}
