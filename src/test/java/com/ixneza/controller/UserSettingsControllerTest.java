/*
 * Tests the users screen. fill types a full user with the chosen role, buttons are pressed by
 * their label, and the stored Xusers row is found through UserService by zemail. The first test
 * adds, updates and deletes a user, checking after each step whether Delete opens a confirmation
 * dialog. The second test checks that the -Select- role is refused with an alert and no row is
 * stored.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixneza.bean.Xusers;
import com.ixneza.service.UserService;


import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserSettingsControllerTest extends FxTest {

    @Autowired
    UserService userService;

    private Xusers user(String name) {
        // Returns null when no user has that zemail. The tests rely on this to show that a delete
        // or a refusal left no row.
        return userService.findAll().stream().filter(u -> u.getZemail().equals(name)).findFirst().orElse(null);
    }

    private static void fill(Parent view, String userName, String role) {
        ((TextField) node(view, "userNameTF")).setText(userName);
        ((TextField) node(view, "empNameTF")).setText("Test Cashier");
        ((TextField) node(view, "userPasswordTF")).setText("secret");
        ((ComboBox<String>) node(view, "rolesCombo")).getSelectionModel().select(role);
        ((CheckBox) node(view, "userStatusCheck")).setSelected(true);
    }

    private static void clickUser(Parent view, String name) {
        TableView<Xusers> table = node(view, "userTable");
        clickRow(table, Xusers::getZemail, name);
    }

    /** Presses Delete and tells whether it opened a dialog. */
    private boolean deleteAsks(Parent view) {
        // Counts the root stack pane's children before and after Delete. A larger count means a
        // dialog was added to it.
        int before = mfc.rootStackPane.getChildren().size();
        click(view, "Delete");
        return mfc.rootStackPane.getChildren().size() > before;
    }

    @Test
    void userIsAddedUpdatedAndDeletedAfterConfirming() throws Exception {
        Parent view = open("Users");
        fx(() -> {
            fill(view, "testcashier", "Cashier");
            click(view, "Save");
            clickUser(view, "testcashier");
            ((TextField) node(view, "empNameTF")).setText("Test Head Cashier");
            click(view, "Update");
            return null;
        });
        assertEquals("Test Head Cashier", user("testcashier").getXname());
        // The role chosen at save survives the update, which changed only the employee name.
        assertEquals("Cashier", user("testcashier").getXrole());
        // after an update or a reset no user is chosen, so Delete asks nothing
        assertFalse(fx(() -> deleteAsks(view)));
        // Choosing a user and then pressing Reset also clears the choice, so Delete again adds
        // nothing.
        assertFalse(fx(() -> { clickUser(view, "testcashier"); click(view, "Reset"); return deleteAsks(view); }));
        fx(() -> {
            clickUser(view, "testcashier");
            click(view, "Delete");
            // Pressing Yes in the dialog on the root stack pane carries out the delete.
            click(mfc.rootStackPane, "Yes");
            return null;
        });
        assertNull(user("testcashier"));
        // nor after a confirmed delete
        assertFalse(fx(() -> deleteAsks(view)));
    }

    @Test
    void userWithoutARoleIsRefused() throws Exception {
        Parent view = open("Users");
        fx(() -> { fill(view, "testnorole", "-Select-"); click(view, "Save"); return null; });
        assertEquals("Please select a role.", alert());
        assertNull(user("testnorole"));
    }
}
