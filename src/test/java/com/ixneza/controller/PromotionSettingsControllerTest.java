/*
 * Exercises the promotions screen through its own controls. fillHeader types a complete header,
 * the save button is fired, and the stored Capromotion is read back by its description. The first
 * test seeds a test category with two items and saves a promotion. It edits the promotion from the
 * list, then links items by ticking the category box in the detail pane. Finally it checks the
 * detail rows and that reselecting the promotion ticks them again. The second test fires save with
 * incomplete headers, compares each alert text and confirms nothing was stored.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXTimePicker;
import com.ixneza.bean.Caitem;
import com.ixneza.bean.Capromotion;
import com.ixneza.bean.Capromotiondetail;
import com.ixneza.bean.Xcodes;
import com.ixneza.bean.XcodesPK;
import com.ixneza.service.CaitemService;
import com.ixneza.service.CapromotionService;
import com.ixneza.service.CapromotiondetailService;
import com.ixneza.service.XcodesService;
import com.ixneza.util.ResourcesData;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class PromotionSettingsControllerTest extends FxTest {

    @Autowired
    XcodesService xcodesService;
    @Autowired
    CaitemService caitemService;
    @Autowired
    CapromotionService capromotionService;
    @Autowired
    CapromotiondetailService capromotiondetailService;

    /**
     * Fills every header field with valid values. The percent discount is 10 and the dates run
     * from today to seven days later. Name and the time window come from the caller, and window
     * ticks the particular-time box.
     */
    private static void fillHeader(Parent view, String name, LocalTime from, LocalTime to, boolean window) {
        ((TextField) node(view, "promoNameTF")).setText(name);
        ((ComboBox<String>) node(view, "discountTypeCombo")).getSelectionModel().select("Percent");
        ((TextField) node(view, "discountTF")).setText("10");
        ((DatePicker) node(view, "fromDateTF")).setValue(LocalDate.now());
        ((DatePicker) node(view, "toDateTF")).setValue(LocalDate.now().plusDays(7));
        ((JFXTimePicker) node(view, "fromTimeTF")).setValue(from);
        ((JFXTimePicker) node(view, "toTimeTF")).setValue(to);
        ((CheckBox) node(view, "particularTimeCheck")).setSelected(window);
        ((CheckBox) node(view, "promoStatusCheck")).setSelected(true);
    }

    private Capromotion promotion(String name) {
        // Reducing to the last element keeps the last promotion with this description. The result
        // is null when none matches.
        return capromotionService.getPromotions().stream().filter(p -> name.equals(p.getXdesc())).reduce((a, b) -> b).orElse(null);
    }

    private static CheckBox box(Parent view, String text) {
        // Searches the scroll pane content for check boxes and returns the first whose text
        // matches. orElseThrow throws NoSuchElementException when none exists, so a missing
        // category or item fails the test here.
        return ((ScrollPane) node(view, "promoScrollpane")).getContent().lookupAll(".check-box").stream().map(CheckBox.class::cast).filter(c -> text.equals(c.getText())).findFirst().orElseThrow();
    }

    @Test
    void promotionIsSavedEditedAndItsItemsAreLinkedAndTickedAgain() throws Exception {
        // Seeds an active category under the Item Category type, then two active items filed under
        // it with xsetmenustatus "0". Ticking the category later is expected to link exactly TPI1
        // and TPI2.
        Xcodes category = new Xcodes();
        category.setZid(ResourcesData.ZID);
        category.setXcodesPK(new XcodesPK("Test Promo Cat", "Item Category"));
        category.setZactive("1");
        xcodesService.save(category);
        for (String code : new String[]{"TPI1", "TPI2"}) {
            Caitem item = new Caitem();
            item.setXitem(code);
            item.setXdesc("Test " + code);
            item.setZid(ResourcesData.ZID);
            item.setXcitem("Test Promo Cat");
            item.setZactive("1");
            item.setXsetmenustatus("0");
            caitemService.save(item);
        }
        // System.nanoTime makes the name unique per run, so rows left by earlier runs are not
        // matched.
        String name = "Test Happy Hour " + System.nanoTime();
        Parent view = open("Promotions");
        fx(() -> {
            fillHeader(view, name, LocalTime.of(17, 0), LocalTime.of(19, 0), true);
            ((ColorPicker) node(view, "promoColorPicker")).setValue(Color.web("#00ff00"));
            ((JFXButton) node(view, "saveBtn")).fire();
            return null;
        });
        Capromotion saved = promotion(name);
        // With the time window ticked and the colour picked, the header is stored with xstatus
        // "9", start time 17:00:00, xtype "1" and the colour as lowercase hex.
        assertEquals("9", saved.getXstatus());
        assertEquals("17:00:00", saved.getXstarttime().toString());
        assertEquals("1", saved.getXtype());
        assertEquals("#00ff00", saved.getXcolor());

        fx(() -> {
            ListView<Capromotion> list = node(view, "promoListView");
            // Selecting the row loads the promotion back into the form, as the end time of 19:00
            // returning to its picker shows.
            clickRow(list, Capromotion::getXdesc, name);
            assertEquals(LocalTime.of(19, 0), ((JFXTimePicker) node(view, "toTimeTF")).getValue());
            ((TextField) node(view, "discountTF")).setText("15");
            click(view, "Update");
            return null;
        });
        // The discount now reads 15 while the promotion number is unchanged. Because promotion
        // keeps the last match, this shows Update changed the row instead of adding a new one.
        assertEquals(15, promotion(name).getXdisc().intValue());
        assertEquals(saved.getCapromotionPK().getXpromono(), promotion(name).getCapromotionPK().getXpromono());

        ComboBox<Capromotion> combo = node(view, "promoCombo");
        fx(() -> {
            skins();
            // The combo's items are searched for the same description. orElseThrow fails if the
            // saved promotion is not offered in the detail pane.
            combo.getSelectionModel().select(combo.getItems().stream().filter(p -> name.equals(p.getXdesc())).findFirst().orElseThrow());
            box(view, "Test Promo Cat").setSelected(true);
            ((JFXButton) node(view, "saveDetailBtn")).fire();
            return null;
        });
        List<Capromotiondetail> details = capromotiondetailService.getPromotionDetails(saved.getCapromotionPK().getXpromono());
        // Item codes are sorted before comparing, so the order in which detail rows come back does
        // not matter.
        assertEquals(List.of("TPI1", "TPI2"), details.stream().map(Capromotiondetail::getXitem).sorted().collect(Collectors.toList()));

        fx(() -> {
            // Choosing the promotion again must tick both linked items and also their category
            // box.
            combo.getSelectionModel().select(combo.getItems().stream().filter(p -> name.equals(p.getXdesc())).findFirst().orElseThrow());
            assertTrue(box(view, "Test TPI1").isSelected() && box(view, "Test TPI2").isSelected());
            assertTrue(box(view, "Test Promo Cat").isSelected());
            return null;
        });
    }

    @Test
    void headerWithAMissingFieldOrAOneEndedTimeWindowIsRefused() throws Exception {
        Parent view = open("Promotions");
        String name = "Test Refused " + System.nanoTime();
        // An empty name is refused first, with both times left empty.
        fx(() -> { fillHeader(view, "", null, null, false); ((JFXButton) node(view, "saveBtn")).fire(); return null; });
        assertEquals("Please, give a promotion name.", alert());
        // A start time without an end time is refused even with the window check box unticked.
        fx(() -> { fillHeader(view, name, LocalTime.of(9, 0), null, false); ((JFXButton) node(view, "saveBtn")).fire(); return null; });
        assertEquals("Please Insert End Time.", alert());
        // An end time without a start time is refused when the window is ticked.
        fx(() -> { fillHeader(view, name, null, LocalTime.of(11, 0), true); ((JFXButton) node(view, "saveBtn")).fire(); return null; });
        assertEquals("Please Insert Start Time.", alert());
        // None of the three refused headers stored a promotion under this name.
        assertEquals(null, promotion(name));
        // a name longer than the store takes fails the save, which says so
        fx(() -> { fillHeader(view, name.repeat(20), null, null, false); ((JFXButton) node(view, "saveBtn")).fire(); return null; });
        // "Test Refused " alone is 13 characters, so the repeated name is at least 260 characters
        // long.
        assertEquals("Something went wrong. Please check!", alert());
    }
}
