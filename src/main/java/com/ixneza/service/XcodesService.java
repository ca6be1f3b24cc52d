/*
 * Codes of this business: item categories, sub-categories and the others.
 */
package com.ixneza.service;

import com.ixneza.bean.Xcodes;
import com.ixneza.bean.XcodesPK;
import com.ixneza.repository.XcodesRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class XcodesService {

    /**
     * Xtype values that split the one code table into categories and sub-categories; a
     * sub-category names its category in xpcode.
     */
    private static final String CATEGORY = "Item Category";
    private static final String SUB_CATEGORY = "Item Sub-Category";

    @Autowired
    XcodesRepository xcodesRepository;

    public List<Xcodes> getXcodes() {
        return xcodesRepository.findByZid(ResourcesData.ZID);
    }

    public List<Xcodes> itemCategoryModelList() {
        // Inactive categories are included; rows come sorted by xwh, the order number.
        return xcodesRepository.findByZidAndXcodesPK_XtypeOrderByXwh(ResourcesData.ZID, CATEGORY);
    }

    public List<String> itemCategoryListCombo() {
        return codes(itemCategoryModelList());
    }

    public List<String> loadItemCatagory() {
        // Same order as itemCategoryListCombo, but only categories whose zactive is "1".
        return codes(xcodesRepository.findByZidAndXcodesPK_XtypeAndZactiveOrderByXwh(ResourcesData.ZID, CATEGORY, "1"));
    }

    public List<Xcodes> itemSubCategoryModelList(String category) {
        return xcodesRepository.findByZidAndXcodesPK_XtypeAndXpcodeOrderByXwh(ResourcesData.ZID, SUB_CATEGORY, category);
    }

    public boolean categoryHasSubCatChild(String category) {
        // True when any sub-category of this business, active or not, has this category as its
        // parent.
        return xcodesRepository.existsByZidAndXcodesPK_XtypeAndXpcode(ResourcesData.ZID, SUB_CATEGORY, category);
    }

    public Xcodes save(Xcodes xcodes) {
        return xcodesRepository.save(xcodes);
    }

    public void removeCode(String code) {
        // The key holds just the code and the type, so a sub-category with the same code is left
        // alone.
        xcodesRepository.deleteById(new XcodesPK(code, CATEGORY));
    }

    public void removeSubCode(String code) {
        xcodesRepository.deleteById(new XcodesPK(code, SUB_CATEGORY));
    }

    private List<String> codes(List<Xcodes> list) {
        // Keeps only each row's code, in the order the list came in.
        return list.stream().map(x -> x.getXcodesPK().getXcode()).collect(Collectors.toList());
    }
}
