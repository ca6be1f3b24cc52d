package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jfoenix.controls.JFXButton;
import com.ixneza.bean.Caitem;
import com.ixneza.bean.Caitemdetail;
import com.ixneza.bean.CaitemdetailPK;
import com.ixneza.service.CaitemService;
import com.ixneza.service.CaitemdetailService;
import com.ixneza.util.ResourcesData;

import java.math.BigDecimal;

import javafx.scene.Parent;
import javafx.scene.control.ListView;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SetMenuSettingsControllerTest extends FxTest {

    @Autowired
    CaitemService caitemService;
    @Autowired
    CaitemdetailService caitemdetailService;

    private Caitem item(String code, String name, String setMenu) {
        Caitem caitem = new Caitem();
        caitem.setXitem(code);
        caitem.setXdesc(name);
        caitem.setZid(ResourcesData.ZID);
        caitem.setXshopno(ResourcesData.SHOP);
        caitem.setZactive("1");
        caitem.setXsetmenustatus(setMenu);
        return caitemService.save(caitem);
    }

    @Test
    void savedSetMenuIsReopenedAndItsChangedDetailsReplaceTheOld() throws Exception {
        item("TSM1", "Test Lunch Set", "1");
        for (String code : new String[]{"TIT1", "TIT2"}) {
            item(code, "Test " + code, "0");
            caitemdetailService.save(new Caitemdetail(new CaitemdetailPK("TSM1", code, "TestLunchSet1"), "1", "Test " + code,
                    BigDecimal.ZERO, ResourcesData.ZID, ResourcesData.SHOP));
        }
        Parent view = open("Set Menus");
        fx(() -> {
            ListView<Caitem> list = node(view, "setMenuListView");
            clickRow(list, list.getItems().stream().map(Caitem::getXitem).collect(java.util.stream.Collectors.toList()).indexOf("TSM1"));
            // the cross of the first tag removes that item
            view.lookupAll(".button").stream().filter(b -> b instanceof JFXButton && ((JFXButton) b).getGraphic() != null)
                    .map(JFXButton.class::cast).findFirst().orElseThrow().fire();
            click(view, "Update");
            return null;
        });
        assertEquals(1, caitemdetailService.setMenuDetail("TSM1").size());
        assertEquals("TIT2", caitemdetailService.setMenuDetail("TSM1").get(0).getCaitemdetailPK().getXsubitem());
    }
}
