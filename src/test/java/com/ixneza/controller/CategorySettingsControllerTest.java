/*
 * Drives the Categories view through its fields, check box, combo box, lists and buttons on the
 * JavaFX thread, then reads the stored codes back through XcodesService. The first test saves,
 * updates and deletes categories and a sub-category. The second checks that an empty name, an
 * over-long order number and deleting a category that has a sub-category are refused with the
 * view's alerts and leave the data as it was.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixneza.bean.Xcodes;
import com.ixneza.service.XcodesService;


import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CategorySettingsControllerTest extends FxTest {

    @Autowired
    XcodesService xcodesService;

    /**
     * Null when no category, active or not, has this name.
     */
    private Xcodes category(String name) {
        return xcodesService.itemCategoryModelList().stream().filter(x -> x.getXcodesPK().getXcode().equals(name)).findFirst().orElse(null);
    }

    /**
     * Fills and saves in one job, always with the active box ticked.
     */
    private void saveCategory(Parent view, String name, String orderNo) throws Exception {
        fx(() -> {
            ((TextField) node(view, "categoryNameTF")).setText(name);
            ((TextField) node(view, "orderNoCategoryTF")).setText(orderNo);
            ((CheckBox) node(view, "categoryActiveCheck")).setSelected(true);
            click(view, "Save");
            return null;
        });
    }

    private static void clickCategory(Parent view, String name) {
        ListView<Xcodes> list = node(view, "catListView");
        clickRow(list, x -> x.getXcodesPK().getXcode(), name);
    }

    /** Fires the sub-category side's button, the second one that shows the text. */
    private static void subCategoryButton(Parent view, String text) {
        // Of all the buttons showing the text, the last is kept; if none shows it, the call throws
        // and fails the test.
        view.lookupAll(".button").stream().filter(b -> text.equals(((Labeled) b).getText())).map(ButtonBase.class::cast)
                .reduce((a, b) -> b).orElseThrow().fire();
    }

    @Test
    void categoriesAndSubCategoriesAreSavedUpdatedAndDeleted() throws Exception {
        Parent view = open("Categories");
        saveCategory(view, "Test Drinks", "7");
        // The order number "7" is stored padded to two digits.
        assertEquals("07", category("Test Drinks").getXwh());

        fx(() -> {
            clickCategory(view, "Test Drinks");
            ((TextField) node(view, "orderNoCategoryTF")).setText("12");
            // a point is not taken into an order number
            ((TextField) node(view, "orderNoCategoryTF")).setText("12.5");
            click(view, "Update");
            ((ComboBox<String>) node(view, "categoryCombo")).getSelectionModel().select("Test Drinks");
            ((TextField) node(view, "subCategoryNameTF")).setText("Test Juice");
            ((javafx.scene.control.Button) node(view, "subCatSaveBtn")).fire();
            return null;
        });
        // The order number stored is "12", not "12.5".
        assertEquals("12", category("Test Drinks").getXwh());
        assertEquals("Test Juice", xcodesService.itemSubCategoryModelList("Test Drinks").get(0).getXcodesPK().getXcode());
        fx(() -> {
            ListView<Xcodes> list = node(view, "subCatListView");
            clickRow(list, x -> x.getXcodesPK().getXcode(), "Test Juice");
            // Reset comes before Delete here; the size check below expects one sub-category left
            // afterwards.
            subCategoryButton(view, "Reset");
            subCategoryButton(view, "Delete");
            return null;
        });
        assertEquals(1, xcodesService.itemSubCategoryModelList("Test Drinks").size());

        saveCategory(view, "Test Snacks", "");
        fx(() -> {
            clickCategory(view, "Test Snacks");
            click(view, "Delete");
            return null;
        });
        // Deleting removes both the row and the category's entry in the combo box.
        assertEquals(null, category("Test Snacks"));
        assertFalse(((ComboBox<String>) node(view, "categoryCombo")).getItems().contains("Test Snacks"));
    }

    @Test
    void emptyNameAndDeleteWithSubCategoryAreRefused() throws Exception {
        Parent view = open("Categories");
        // Counts every code of the business, so any row added by a refused save would show.
        int before = xcodesService.getXcodes().size();
        saveCategory(view, "", "1");
        // alert() also closes the dialog, so the next check sees only a new one.
        assertEquals("Category name can't be empty!", alert());
        assertEquals(before, xcodesService.getXcodes().size());

        // an order too long for a number gets the form's alert, and the form keeps its input
        saveCategory(view, "Test Soups", "12345678901");
        assertEquals("Insert data on requird Pattern.", alert());
        assertEquals(null, category("Test Soups"));
        assertEquals("Test Soups", ((TextField) node(view, "categoryNameTF")).getText());

        saveCategory(view, "Test Meals", "3");
        fx(() -> {
            ((ComboBox<String>) node(view, "categoryCombo")).getSelectionModel().select("Test Meals");
            ((TextField) node(view, "subCategoryNameTF")).setText("Test Rice");
            ((javafx.scene.control.Button) node(view, "subCatSaveBtn")).fire();
            // Deleting is tried only after Test Rice has been saved under Test Meals.
            clickCategory(view, "Test Meals");
            click(view, "Delete");
            return null;
        });
        assertTrue(alert().contains("sub-categories as child"));
        // The refused delete leaves the category with its order "03".
        assertEquals("03", category("Test Meals").getXwh());
    }
}
