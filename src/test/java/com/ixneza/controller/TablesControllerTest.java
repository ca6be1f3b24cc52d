/*
 * Checks the table grid opened from the POS screen. Rows are written straight into opdoheader,
 * opdodetail and oppossigninlog through JdbcTemplate. The grid is then opened, and each table
 * button's style class and click result are compared. The tests sleep for 2.5 seconds after each
 * database change so the grid's periodic check has run before it is read again. Inserted rows are
 * deleted at the end.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.util.ResourcesData;

import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Held bills and other terminals' tables come in as rows that another terminal would leave.
 */
class TablesControllerTest extends FxTest {

    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    POSController posc;
    @Autowired
    OpposSigninLogService opposSigninLogService;

    /** Opens the grid from POS's Tables button and lets the one-second check run. */
    private Parent tables() throws Exception {
        open("POS");
        fx(() -> { click((Parent) mfc.pos, "Tables"); return null; });
        // 2.5 seconds spans more than two runs of the one-second check, so rows written before
        // opening are already reflected.
        Thread.sleep(2500);
        return mfc.tables;
    }

    private static JFXButton table(Parent view, int number) {
        // Table numbers start at 1, so table 3 is child index 2 of the scroll pane content. A
        // number past the last table throws IndexOutOfBoundsException.
        return (JFXButton) ((Parent) ((ScrollPane) view.lookup(".scroll-pane")).getContent()).getChildrenUnmodifiable().get(number - 1);
    }

    @Test
    void freeTableIsPickedAndAHeldBillShowsGreenAndGoesToPos() throws Exception {
        // Deleting rows left by an earlier failed run first lets the inserts below start from
        // nothing.
        jdbc.update("DELETE FROM opdodetail WHERE xdornum = ?", "TEST-HOLD-3");
        jdbc.update("DELETE FROM opdoheader WHERE xdornum = ?", "TEST-HOLD-3");
        // A header with status Hold and xcheaker "3" is the held bill on table 3.
        jdbc.update("INSERT INTO opdoheader (xdornum, zid, xshopno, xdate, xstatus, zactive, xcheaker, ztime) VALUES (?, ?, ?, CURDATE(), ?, ?, ?, NOW())",
                "TEST-HOLD-3", ResourcesData.ZID, ResourcesData.SHOP, "Hold", "1", "3");
        jdbc.update("INSERT INTO opdodetail (xdornum, xdesc, xqty) VALUES (?, ?, ?)", "TEST-HOLD-3", "Test Tea", 2);
        Parent view = tables();
        fx(() -> {
            // A held bill colours its table green. Clicking free table 2 then sets the POS table
            // label.
            assertTrue(table(view, 3).getStyleClass().contains("green-bg"));
            mouseClick(table(view, 2));
            assertEquals("Table #2", posc.tableNoLbl.getText());
            // Firing the held table's button hands its bill and table number to POS.
            table(view, 3).fire();
            return null;
        });
        // Picking table 2 also stored row 2 in this terminal's sign-in log entry.
        assertEquals(2, opposSigninLogService.signInStatus().getXrow());
        assertEquals("TEST-HOLD-3", posc.trnno);
        assertEquals("3", posc.tableNo);
        // Once the held bill is deleted and trnno cleared, table 3 must lose its green after the
        // next check, and firing it must leave trnno unset.
        jdbc.update("DELETE FROM opdoheader WHERE xdornum = ?", "TEST-HOLD-3");
        posc.trnno = null;
        Thread.sleep(2500);
        fx(() -> {
            assertFalse(table(view, 3).getStyleClass().contains("green-bg"));
            table(view, 3).fire();
            return null;
        });
        assertNull(posc.trnno);
    }

    @Test
    void tableOfAnotherTerminalIsRefusedAndReleaseFreesOurs() throws Exception {
        jdbc.update("DELETE FROM oppossigninlog WHERE xterminal = ?", "T9");
        // Terminal T9 is given row 5 in the sign-in log, as another terminal holding table 5 would
        // leave it.
        jdbc.update("INSERT INTO oppossigninlog (xterminal, xdate, xshift, zid, zemail, zlogintime, xrow) VALUES (?, CURDATE(), ?, ?, ?, NOW(), ?)",
                "T9", "1", ResourcesData.ZID, "admin", 5);
        try {
            Parent view = tables();
            fx(() -> {
                assertTrue(table(view, 5).getStyleClass().contains("orange-bg"));
                assertEquals(" Terminal T9", ((Label) table(view, 5).getGraphic()).getText());
                mouseClick(table(view, 5));
                return null;
            });
            assertEquals("Table Engaged To Terminal :T9", alert());
            // Clicking free table 2 takes it for this terminal. After the next check it shows
            // orange like T9's table.
            fx(() -> { mouseClick(table(view, 2)); return null; });
            Thread.sleep(2500);
            fx(() -> {
                assertTrue(table(view, 2).getStyleClass().contains("orange-bg"));
                click(view, "Release Table");
                return null;
            });
            // Release Table clears xrow in this terminal's sign-in entry. After the next check,
            // table 2 is no longer orange.
            assertNull(opposSigninLogService.signInStatus().getXrow());
            Thread.sleep(2500);
            assertFalse(fx(() -> table(view, 2).getStyleClass().contains("orange-bg")));
        } finally {
            // The T9 row is removed even when an assertion fails.
            jdbc.update("DELETE FROM oppossigninlog WHERE xterminal = ?", "T9");
        }
    }
}
