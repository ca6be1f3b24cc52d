/*
 * Bills.
 */
package com.ixneza.service;

import com.ixneza.bean.Opdoheader;
import com.ixneza.repository.OpdoheaderRepository;
import com.ixneza.util.ResourcesData;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpdoheaderService {

    @Autowired
    OpdoheaderRepository opdoheaderRepository;

    /**
     * Bills with this status and active flag dated from one yyyy-MM-dd day to another.
     */
    public List<Opdoheader> getOpheaderByDateNStatus(String status, String from, String to, String zactive) {
        // Date.valueOf throws IllegalArgumentException unless both strings are yyyy-mm-dd; both
        // ends are inclusive, and a from after to gives an empty list.
        return opdoheaderRepository.findByZidAndXstatusAndXdateBetweenAndZactive(ResourcesData.ZID, status, Date.valueOf(from), Date.valueOf(to), zactive);
    }

    public List<Opdoheader> todaysBills() {
        // Today by the system clock, in ztime order.
        return opdoheaderRepository.findByZidAndXdateOrderByZtime(ResourcesData.ZID, Date.valueOf(LocalDate.now()));
    }

    public Opdoheader getOpheader(String xdornum) {
        // Null when no bill has this xdornum.
        return opdoheaderRepository.findById(xdornum).orElse(null);
    }

    public java.util.Date getMaxZtimeFromOpdoheader() {
        // Latest ztime of any bill of ResourcesData.ZID, or null when there are none.
        return opdoheaderRepository.findMaxZtime(ResourcesData.ZID);
    }
}
