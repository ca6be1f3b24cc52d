/*
 * Card payments.
 */
package com.ixneza.service;

import com.ixneza.bean.Opposmultiplecard;
import com.ixneza.repository.OpposmultiplecardRepository;
import com.ixneza.util.ResourcesData;

import java.sql.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads card payments through OpposmultiplecardRepository, scoped to ResourcesData.ZID.
 */
@Service
public class OpposmultiplecardService {

    @Autowired
    OpposmultiplecardRepository opposmultiplecardRepository;

    /**
     * Card payments of a yyyy-MM-dd day and shift.
     */
    public List<Opposmultiplecard> getXdateCardsByShift(String day, String shift) {
        // Date.valueOf throws IllegalArgumentException for anything but yyyy-mm-dd; shift must
        // equal the stored xshift string exactly.
        return opposmultiplecardRepository.findByZidAndXdateAndXshift(ResourcesData.ZID, Date.valueOf(day), shift);
    }
}
