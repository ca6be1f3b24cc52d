/*
 * Drives the transactions screen, which edits Xtrn rows keyed by transaction type and code. Values
 * are typed into the view's fields, buttons are pressed by their label, and the stored rows are
 * checked through XtrnService.findAll. The tests cover saving and deleting a new code, and that
 * Save and Delete are disabled for PR--. They also check that a refused edit keeps the stored
 * serial, and that Sample Data creates its user again after that user is deleted.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixneza.bean.Xtrn;
import com.ixneza.bean.XtrnPK;
import com.ixneza.bean.Xusers;
import com.ixneza.service.CaitemService;
import com.ixneza.service.UserService;
import com.ixneza.service.XtrnService;
import com.ixneza.util.ResourcesData;


import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TransactionSettingsControllerTest extends FxTest {

    @Autowired
    XtrnService xtrnService;
    @Autowired
    UserService userService;
    @Autowired
    CaitemService caitemService;

    private boolean saved(String code) {
        // True when any stored row has this code, whatever its transaction type.
        return xtrnService.findAll().stream().anyMatch(x -> x.getXtrnPK().getXtrn().equals(code));
    }

    private static void clickCode(Parent view, String code) {
        ListView<Xtrn> list = node(view, "listView");
        clickRow(list, x -> x.getXtrnPK().getXtrn(), code);
    }

    @Test
    void codeIsPrefilledSavedAndDeletedWhileBuiltInCodesAreShut() throws Exception {
        Parent view = open("Transactions");
        fx(() -> {
            skins();
            ((ComboBox<String>) node(view, "transTypeCombo")).getSelectionModel().select("Item Code");
            // Choosing Item Code pre-fills the code field with ResourcesData.ITEMCODE before the
            // test overwrites it with TST-.
            assertEquals(ResourcesData.ITEMCODE, ((TextField) node(view, "transCodeTF")).getText());
            ((TextField) node(view, "transCodeTF")).setText("TST-");
            click(view, "Save");
            return null;
        });
        assertTrue(saved("TST-"));
        fx(() -> {
            clickCode(view, "TST-");
            click(view, "Delete");
            return null;
        });
        assertFalse(saved("TST-"));
        fx(() -> {
            clickCode(view, "PR--");
            // Selecting PR-- disables both Save and Delete. Delete is still pressed after Reset,
            // and the check below confirms PR-- survives.
            assertTrue(node(view, "saveBtn").isDisabled() && node(view, "deleteBtn").isDisabled());
            click(view, "Reset");
            click(view, "Delete");
            return null;
        });
        assertTrue(saved("PR--"));
    }

    @Test
    void clickedCodeShowsItsOwnValuesAndKeepsItsSerialOnSave() throws Exception {
        Xtrn xtrn = new Xtrn();
        xtrn.setZid(ResourcesData.ZID);
        xtrn.setXtrnPK(new XtrnPK("Item Code", "TSN-"));
        // Serial 1042 lets the refused edit below be shown to leave xnum unchanged.
        xtrn.setXnum(1042);
        xtrn.setXdesc("Test serial");
        xtrn.setZactive("1");
        xtrnService.save(xtrn);
        Parent view = open("Transactions");
        fx(() -> {
            skins();
            clickCode(view, "TSN-");
            assertEquals("Test serial", ((TextField) node(view, "transDescTF")).getText());
            // A plain Save of the loaded values comes first. The code is then clicked again so the
            // form is reloaded before the bad serial is typed.
            click(view, "Save");
            clickCode(view, "TSN-");
            ((TextField) node(view, "currentSerialTF")).setText("10x4");
            click(view, "Save");
            return null;
        });
        assertEquals("Insert data on requird Pattern.", alert());
        // 10x4 is not all digits, so Save shows the pattern alert and the stored serial stays
        // 1042.
        assertEquals(1042, xtrnService.findAll().stream().filter(x -> x.getXtrnPK().getXtrn().equals("TSN-")).findFirst().orElseThrow().getXnum());
    }

    @Test
    void sampleDataIsCreatedAgainOnASecondClick() throws Exception {
        Parent view = open("Transactions");
        fx(() -> { click(view, "Sample Data"); return null; });
        // Deleting the it user between the two clicks shows that the second click creates it
        // again.
        userService.deleteByZemail("it");
        fx(() -> { click(view, "Sample Data"); return null; });
        assertTrue(userService.findAll().stream().anyMatch(u -> u.getZemail().equals("it")));
        // The sample items include code ResourcesData.SHOP followed by 00, active in Category A.
        assertTrue(caitemService.itemListByCategoryActiveOnlyWithoutSetMenuItems("Category A").stream()
                .anyMatch(i -> i.getXitem().equals(ResourcesData.SHOP + "00")));
        Parent users = open("Users");
        fx(() -> {
            clickRow((TableView<Xusers>) node(users, "userTable"), Xusers::getZemail, "it");
            // The button reading Update after the row is clicked shows the recreated user loads as
            // an existing one.
            assertEquals("Update", ((Labeled) node(users, "saveBtn")).getText());
            return null;
        });
    }
}
