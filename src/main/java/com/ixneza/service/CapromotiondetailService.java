/*
 * Items linked to a promotion.
 */
package com.ixneza.service;

import com.ixneza.bean.Capromotiondetail;
import com.ixneza.repository.CapromotiondetailRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CapromotiondetailService {

    @Autowired
    CapromotiondetailRepository capromotiondetailRepository;

    public List<Capromotiondetail> getPromotionDetails(String promoNo) {
        // Detail rows of one promotion within ResourcesData.ZID.
        return capromotiondetailRepository.findByCapromotiondetailPK_ZidAndCapromotiondetailPK_Xpromono(ResourcesData.ZID, promoNo);
    }

    /**
     * Runs the derived delete in a transaction that commits when this method returns, unless the
     * caller already has one.
     */
    @Transactional
    public void deletePromotionDetails(String promoNo) {
        capromotiondetailRepository.deleteByCapromotiondetailPK_ZidAndCapromotiondetailPK_Xpromono(ResourcesData.ZID, promoNo);
    }

    public Capromotiondetail save(Capromotiondetail capromotiondetail) {
        // Returns the persisted entity.
        return capromotiondetailRepository.save(capromotiondetail);
    }
}
