/*
 * The business row of this installation.
 */
package com.ixneza.service;

import com.ixneza.bean.Zbusiness;
import com.ixneza.repository.ZbusinessRepository;
import com.ixneza.util.ResourcesData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ZbusinessService {

    @Autowired
    ZbusinessRepository zbusinessRepository;

    public Zbusiness getBusinessInfo() {
        // Null when no business row has the configured ZID, so callers must check before use.
        return zbusinessRepository.findById(ResourcesData.ZID).orElse(null);
    }

    /**
     * The update runs in this transaction and is committed when the method returns; a runtime
     * exception rolls it back.
     */
    @Transactional
    public void updateZbusinessZactive(String zactive) {
        zbusinessRepository.updateZactive(ResourcesData.ZID, zactive);
    }
}
