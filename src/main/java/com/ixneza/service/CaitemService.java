/*
 * Items and set menus of this business.
 */
package com.ixneza.service;

import com.ixneza.bean.Caitem;
import com.ixneza.repository.CaitemRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CaitemService {

    @Autowired
    CaitemRepository caitemRepository;

    public boolean categoryHasItemChild(String category) {
        // True when any item of ResourcesData.ZID has xcitem equal to the given category.
        return caitemRepository.existsByZidAndXcitem(ResourcesData.ZID, category);
    }

    public boolean subCategoryHasChild(String subCategory) {
        return caitemRepository.existsByZidAndXsubcat(ResourcesData.ZID, subCategory);
    }

    public List<Caitem> setMenuList() {
        // Items whose xsetmenustatus is "1", active or not.
        return caitemRepository.findByZidAndXsetmenustatus(ResourcesData.ZID, "1");
    }

    public List<Caitem> allItemsWithSetMenuItems() {
        // Filters on zactive "1" only, so set menus are included; POSController loads this list.
        return caitemRepository.findByZidAndZactive(ResourcesData.ZID, "1");
    }

    public List<Caitem> itemListByCategoryActiveOnlyWithoutSetMenuItems(String category) {
        // Needs zactive "1" and xsetmenustatus "0", so an active item with status "1" is in the
        // previous list but not here.
        return caitemRepository.findByZidAndXcitemAndZactiveAndXsetmenustatus(ResourcesData.ZID, category, "1", "0");
    }

    public Caitem save(Caitem caitem) {
        return caitemRepository.save(caitem);
    }
}
