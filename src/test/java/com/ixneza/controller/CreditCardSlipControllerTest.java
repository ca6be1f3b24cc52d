/*
 * Checks the card slip shown when a shift is closed and its reprint from Reports. Three card
 * payments for the current shift are written straight into opposmultiplecard. Close Shift must
 * close the main frame, show the Login window and produce a slip with per-type subtotals and a
 * grand total. The reprint of that shift must give the same values plus a visible Reprint mark.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixneza.bean.Oppossigninlog;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.util.ResourcesData;

import java.util.Map;
import java.util.TreeMap;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class CreditCardSlipControllerTest extends FxTest {

    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    OpposSigninLogService opposSigninLogService;

    /** Subtotals by their captions, the total, the shift and the reprint mark of the slip on screen (no printer here); closes it. */
    private static Map<String, String> printedSlip() {
        // Takes the last window whose scene has the grand total label; throws when no slip is
        // open.
        Stage stage = (Stage) Window.getWindows().stream().filter(w -> w.getScene() != null && w.getScene().lookup("#grandTotalIAmtLbl") != null)
                .reduce((a, b) -> b).orElseThrow();
        Parent slip = stage.getScene().getRoot();
        // The window is closed first; its labels stay readable through the kept root.
        stage.close();
        // Only two-label rows captioned "Sub Total of ..." are kept, caption to amount; a repeated
        // caption keeps its last amount.
        Map<String, String> values = new TreeMap<>();
        ((VBox) slip.lookup("#loopItemsVbox")).getChildren().stream().flatMap(group -> ((VBox) group).getChildren().stream())
                .filter(row -> row instanceof HBox).map(HBox.class::cast)
                .filter(row -> row.getChildren().size() == 2 && ((Label) row.getChildren().get(0)).getText().startsWith("Sub Total of "))
                .forEach(row -> values.put(((Label) row.getChildren().get(0)).getText(), ((Label) row.getChildren().get(1)).getText()));
        for (String id : new String[]{"grandTotalIAmtLbl", "shiftLbl", "outtimeLbl"}) {
            values.put(id, ((Label) slip.lookup("#" + id)).getText());
        }
        // The mark's text when it is visible, otherwise an empty string.
        values.put("reprint", slip.lookup("#reprintLbl").isVisible() ? ((Label) slip.lookup("#reprintLbl")).getText() : "");
        return values;
    }

    private void card(String bill, int row, Oppossigninlog shift, String type, String amount) {
        jdbc.update("INSERT INTO opposmultiplecard (xdornum, xrow, zid, xdate, xshift, xcardtype, xcardno, xcardamt) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                bill, row, ResourcesData.ZID, shift.getXdate(), shift.getOppossigninlogPK().getXshift(), type, "4242", new java.math.BigDecimal(amount));
    }

    @Test
    void closingTheShiftPrintsItsCardSlipAndAReprintShowsTheSameSums() throws Exception {
        open("POS");
        Oppossigninlog shift = opposSigninLogService.signInStatus();
        // nanoTime gives each run its own bill number.
        String bill = "TEST-CARD-" + System.nanoTime();
        // The VISA rows add up to 100.50 + 20.00 = 120.50; with 30.25 of VISA DEBIT the grand
        // total is 150.75.
        card(bill, 1, shift, "VISA", "100.50");
        card(bill, 2, shift, "VISA", "20.00");
        card(bill, 3, shift, "VISA DEBIT", "30.25");
        Map<String, String> slip = fx(() -> {
            Stage mainFrame = new Stage();
            // The main frame's root gets its own stage, so Close Shift has a window to close.
            mainFrame.setScene(new Scene(mfc.rootStackPane));
            mainFrame.show();
            click(mfc.rootStackPane, "Close Shift");
            assertFalse(mainFrame.isShowing());
            assertTrue(Window.getWindows().stream().anyMatch(w -> w instanceof Stage && w.isShowing() && "Login".equals(((Stage) w).getTitle())));
            return printedSlip();
        });
        String number = shift.getOppossigninlogPK().getXshift();
        assertEquals("120.50", slip.get("Sub Total of VISA"));
        assertEquals("30.25", slip.get("Sub Total of VISA DEBIT"));
        assertEquals("150.75", slip.get("grandTotalIAmtLbl"));
        // Only the start, the shift number followed by " of ", is checked.
        assertTrue(slip.get("shiftLbl").startsWith(number + " of "));
        assertFalse(slip.get("outtimeLbl").isEmpty());
        assertEquals("", slip.get("reprint"));

        Parent reports = open("Reports");
        Map<String, String> reprint = fx(() -> {
            ((ComboBox<String>) node(reports, "shiftCombo")).getSelectionModel().select(number);
            click(reports, "Reprint Card Slip");
            return printedSlip();
        });
        // The shift label is taken out of both maps and checked only by its start, so the rest
        // must match exactly.
        assertTrue(reprint.remove("shiftLbl").startsWith(number + " of "));
        slip.remove("shiftLbl");
        // The reprint differs from the first print only by its visible "Reprint" mark.
        slip.put("reprint", "Reprint");
        assertEquals(slip, reprint);
    }
}
