/*
 * Parts of the set menus.
 */
package com.ixneza.service;

import com.ixneza.bean.Caitemdetail;
import com.ixneza.repository.CaitemdetailRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CaitemdetailService {

    @Autowired
    CaitemdetailRepository caitemdetailRepository;

    public List<String> setMenusFromCaitemDetail() {
        // Each xitem of ResourcesData.ZID that has detail rows, listed once.
        return caitemdetailRepository.findSetMenuCodes(ResourcesData.ZID);
    }

    public List<Caitemdetail> setMenuDetail(String setMenuCode) {
        return caitemdetailRepository.findByZidAndCaitemdetailPK_Xitem(ResourcesData.ZID, setMenuCode);
    }

    /**
     * The derived delete in the repository requires this transaction; without one Spring Data
     * rejects the call.
     */
    @Transactional
    public void deleteOldDetails(String setMenuCode) {
        caitemdetailRepository.deleteByZidAndCaitemdetailPK_Xitem(ResourcesData.ZID, setMenuCode);
    }

    public Caitemdetail save(Caitemdetail caitemdetail) {
        // Saves one detail row and returns the persisted entity.
        return caitemdetailRepository.save(caitemdetail);
    }
}
