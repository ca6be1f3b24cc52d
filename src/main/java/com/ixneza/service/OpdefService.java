/*
 * Setting rows: table setting, POS version and licence renewal.
 */
package com.ixneza.service;

import com.ixneza.bean.Opdef;
import com.ixneza.repository.OpdefRepository;
import com.ixneza.util.ResourcesData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpdefService {

    @Autowired
    OpdefRepository opdefRepository;

    public Opdef tableSetting() {
        // Keyed by xacc "Table Setting"; null when the row is missing, which MainFrameController
        // takes as no tables.
        return opdefRepository.findByZidAndXacc(ResourcesData.ZID, "Table Setting");
    }

    public Opdef posVersionSetting() {
        // Same lookup with another xacc; null when the row is absent.
        return opdefRepository.findByZidAndXacc(ResourcesData.ZID, "POS Version");
    }

    public Opdef licenseStatus() {
        return opdefRepository.findByZidAndXacc(ResourcesData.ZID, "License Renew");
    }

    public Opdef save(Opdef opdef) {
        return opdefRepository.save(opdef);
    }
}
