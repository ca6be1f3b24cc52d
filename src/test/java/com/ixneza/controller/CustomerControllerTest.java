/*
 * Tests the Customers view opened from the POS screen: adding customers, deactivating one, picking
 * one for the sale, and the alerts for an empty phone, a save that fails and removing a pick while
 * an amount is due. Stored customers are read back through CacusService, and a pick is checked on
 * POSController's customer label and due button.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixneza.bean.Cacus;
import com.ixneza.service.CacusService;

import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CustomerControllerTest extends FxTest {

    @Autowired
    CacusService cacusService;
    @Autowired
    POSController posc;

    /**
     * Opens POS, clicks its Customers button and gives the controls their skins before handing
     * back the view.
     */
    private Parent customers() throws Exception {
        open("POS");
        return fx(() -> {
            click((Parent) mfc.pos, "Customers");
            skins();
            return mfc.customers;
        });
    }

    /**
     * Null when no customer has the name; otherwise the first match.
     */
    private Cacus customer(String name) {
        return cacusService.allCustomersList().stream().filter(c -> name.equals(c.getXorg())).findFirst().orElse(null);
    }

    /** The customer cards whose name label shows the text. */
    private static java.util.List<Node> cards(Parent view, String name) {
        return view.lookupAll(".box-shadow").stream()
                .filter(card -> card.lookupAll(".label").stream().anyMatch(l -> name.equals(((Label) l).getText())))
                .collect(Collectors.toList());
    }

    private static void fill(Parent view, String name, String phone, boolean active) {
        ((TextField) node(view, "cusNameTF")).setText(name);
        ((TextField) node(view, "cusPhoneTF")).setText(phone);
        ((CheckBox) node(view, "cusActiveCheck")).setSelected(active);
    }

    @Test
    void customersAreAddedEditedAndPickedForTheSale() throws Exception {
        // A unique name per run, so rows from earlier runs do not match.
        String name = "Test Cus " + System.nanoTime();
        Parent view = customers();
        fx(() -> {
            click(view, "Add Customer");
            ((TextField) node(view, "cusNameTF")).setText(name + " Untouched");
            ((TextField) node(view, "cusPhoneTF")).setText("0173000");
            // The active box is left as it was, and this customer is stored with zactive "0".
            click(view, "Save");
            fill(view, name, "0171000", true);
            click(view, "Save");
            fill(view, name + " Gone", "0172000", true);
            click(view, "Save");
            return null;
        });
        // The id has the form nextNumber("CUS-") returns, e.g. CUS-1001.
        assertTrue(customer(name).getXcus().startsWith("CUS-"));
        assertEquals("0", customer(name + " Untouched").getZactive());
        fx(() -> {
            ListView<Cacus> list = node(view, "customerListView");
            clickRow(list, Cacus::getXorg, name + " Gone");
            ((CheckBox) node(view, "cusActiveCheck")).setSelected(false);
            click(view, "Update");
            // Skins are applied again so the cards show the update; the deactivated customer then
            // has no card.
            skins();
            assertEquals(0, cards(view, name + " Gone").size());
            // Clicking the active customer's card picks it for the sale.
            mouseClick(cards(view, name).get(0));
            return null;
        });
        assertEquals("0", customer(name + " Gone").getZactive());
        assertEquals("Customer: " + name, posc.customerLbl.getText());
        assertEquals(false, posc.dueBtn.isDisabled());
    }

    @Test
    void emptyPhoneAndRemovingAPickWithAmountDueAreRefused() throws Exception {
        Parent view = customers();
        fx(() -> { click(view, "Add Customer"); fill(view, "Test No Phone", "", false); click(view, "Save"); return null; });
        assertEquals("Name and Phone can not be empty!!!", alert());
        // A 300-character name: the save fails and only the generic alert appears.
        fx(() -> { fill(view, "Test Long Name ".repeat(20), "0174000", true); click(view, "Save"); return null; });
        assertEquals("Something went wrong. Please check!", alert());
        // The due amount is set straight on the POS controller and put back to 0 before the alert
        // is read, so later tests see no amount due.
        posc.dueAmount = 5;
        fx(() -> { click(view, "Remove Customer"); return null; });
        posc.dueAmount = 0;
        assertEquals("The due amount is greater than 0.", alert());
    }
}
