/*
 * Promotion headers; promotion "0" is the combo's "-Select-" placeholder.
 */
package com.ixneza.service;

import com.ixneza.bean.Capromotion;
import com.ixneza.bean.CapromotionPK;
import com.ixneza.repository.CapromotionRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CapromotionService {

    @Autowired
    CapromotionRepository capromotionRepository;

    public Capromotion getPromotionByNo(String promoNo) {
        // Builds the composite key from ResourcesData.ZID and promoNo; null when there is no such
        // row.
        return capromotionRepository.findById(new CapromotionPK(ResourcesData.ZID, promoNo)).orElse(null);
    }

    public Capromotion getSelectOption() {
        // Null when the "0" row is missing.
        return getPromotionByNo("0");
    }

    public List<Capromotion> getPromotions() {
        // Every promotion except the "0" placeholder, in no set order.
        return capromotionRepository.findByCapromotionPK_ZidAndCapromotionPK_XpromonoNot(ResourcesData.ZID, "0");
    }

    public List<Capromotion> promoListCombo() {
        // Includes "0"; xpromono is a String, so under a plain character order "10" sorts before
        // "2".
        return capromotionRepository.findByCapromotionPK_ZidOrderByCapromotionPK_Xpromono(ResourcesData.ZID);
    }

    public Capromotion save(Capromotion capromotion) {
        return capromotionRepository.save(capromotion);
    }
}
