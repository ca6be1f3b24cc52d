/*
 * Checks the printed token along two paths. The first is the POS Print Token button for a bill set
 * as the current hold bill. The second is Reprint Token on the Bills screen for a chosen bill.
 * Both bills are written straight into opdoheader, with the table number in xcheaker, the token in
 * xfield and the time in zutime. printedToken reads the token window's labels and closes that
 * window.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixneza.bean.Opdoheader;
import com.ixneza.service.OpdoheaderService;
import com.ixneza.util.ResourcesData;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class TokenControllerTest extends FxTest {

    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    OpdoheaderService opdoheaderService;
    @Autowired
    POSController posc;
    @Autowired
    BusinessSettingsController bsc;

    private void bill(String number, String table, String token, String time) {
        // Deletes any bill with the same number first, so a rerun inserts a fresh Paid bill.
        jdbc.update("DELETE FROM opdoheader WHERE xdornum = ?", number);
        jdbc.update("INSERT INTO opdoheader (xdornum, zid, xshopno, xdate, xstatus, zactive, xcheaker, xfield, ztime, zutime) VALUES (?, ?, ?, CURDATE(), ?, ?, ?, ?, NOW(), ?)",
                number, ResourcesData.ZID, ResourcesData.SHOP, "Paid", "1", table, token, time);
    }

    /** Labels of the printed token, which this machine shows in a window for want of a printer; closes it. */
    private static List<String> printedToken() {
        // Takes the last open window whose scene holds a tokenNoLbl node, so the newest token is
        // read. Closing it keeps the next lookup from finding it again.
        Stage stage = (Stage) Window.getWindows().stream().filter(w -> w.getScene() != null && w.getScene().lookup("#tokenNoLbl") != null)
                .reduce((a, b) -> b).orElseThrow();
        Parent token = stage.getScene().getRoot();
        stage.close();
        // Labels come back in this fixed order: business name, token, date, table.
        return List.of("businessNameLbl", "tokenNoLbl", "dateLbl", "tableNoLbl").stream()
                .map(id -> ((Label) token.lookup("#" + id)).getText()).collect(Collectors.toList());
    }

    @Test
    void tokenOfTheCurrentBillAndReprintOfAChosenBillCarryTheirOwnValues() throws Exception {
        bill("TEST-TOK-1", "4", "T-17", "2026-12-24 08:00:00");
        bill("TEST-TOK-2", "6", "T-18", "2026-12-24 09:15:00");
        open("POS");
        List<String> token = fx(() -> {
            // Setting the hold bill with an empty detail list is enough for Print Token to print
            // that bill's token and table.
            posc.setHoldBill(opdoheaderService.getOpheader("TEST-TOK-1"), FXCollections.observableArrayList());
            click((Parent) mfc.pos, "Print Token");
            return printedToken();
        });
        assertEquals(bsc.business.getZorg(), token.get(0));
        assertEquals("T-17", token.get(1));
        assertEquals("4", token.get(3));

        Parent bills = open("Bills");
        List<String> reprint = fx(() -> {
            ListView<Opdoheader> list = node(bills, "billsListView");
            list.getSelectionModel().select(list.getItems().stream().filter(b -> b.getXdornum().equals("TEST-TOK-2")).findFirst().orElseThrow());
            click(bills, "Reprint Token");
            return printedToken();
        });
        // The reprint carries the chosen bill's own token and table, and its zutime rewritten as
        // day, short month name, year and a 12-hour time with AM or PM.
        assertEquals(List.of(bsc.business.getZorg(), "T-18", "24-Dec-2026 09:15 AM", "6"), reprint);
        assertFalse(mfc.reprint);
    }
}
