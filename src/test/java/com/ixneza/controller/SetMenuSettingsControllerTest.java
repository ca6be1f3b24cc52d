/*
 * Tests the set-menu screen, where a set-menu item gets groups of sub-items chosen from
 * auto-complete suggestions. Items are seeded through CaitemService, and the set menu's old
 * details are deleted first so each run starts empty. The screen is placed in a new, shown Stage.
 * pick imitates typing and choosing a suggestion. Each test closes that stage after saving and
 * reads the stored Caitemdetail rows through CaitemdetailService.
 */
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
import java.util.Map;
import java.util.stream.Collectors;

import impl.org.controlsfx.skin.AutoCompletePopup;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.scene.control.ListView;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SetMenuSettingsControllerTest extends FxTest {

    @Autowired
    CaitemService caitemService;
    @Autowired
    CaitemdetailService caitemdetailService;

    /**
     * Saves and returns an active item in the test company and shop. The tests pass "1" for the
     * TSM set-menu codes and "0" for the TIT items placed in them.
     */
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

    /** Types into an auto-completing field and picks the first suggestion, as a user does. */
    private static void pick(TextField field, String text) throws Exception {
        fx(() -> {
            field.requestFocus();
            field.setText(text);
            return null;
        });
        // Waits 1.5 seconds outside the UI calls so the suggestion popup has time to appear before
        // it is looked for. A machine slower than that fails the next step.
        Thread.sleep(1500);
        fx(() -> {
            // Searches every open window for a showing AutoCompletePopup. orElseThrow fails the
            // test when none appeared.
            AutoCompletePopup<?> popup = (AutoCompletePopup<?>) Window.getWindows().stream().filter(w -> w instanceof AutoCompletePopup && w.isShowing())
                    .findFirst().orElseThrow();
            // Exactly one suggestion is required, so the typed text must match a single item.
            // Among the names seeded here, "Test Dup" matches only Test Dup Set.
            assertEquals(1, popup.getSuggestions().size());
            // Fires the first suggestion as chosen on the popup itself, in place of a user's
            // click.
            popup.fireEvent(new AutoCompletePopup.SuggestionEvent<>(popup.getSuggestions().get(0)));
            return null;
        });
    }

    /** Opens Set Menus in a shown window, where suggestion popups can appear. */
    private Parent shown() throws Exception {
        Parent view = open("Set Menus");
        fx(() -> {
            Stage stage = new Stage();
            // The root stack pane becomes the root of a new scene on a new stage. The tests close
            // this stage through the pane's window after saving.
            stage.setScene(new Scene(mfc.rootStackPane));
            stage.show();
            return null;
        });
        return view;
    }

    /** The item field of the first group. */
    private static TextField tagField(Parent view) throws Exception {
        return fx(() -> (TextField) view.lookupAll(".text-field").stream().filter(t -> "Add new".equals(((TextField) t).getPromptText())).findFirst().orElseThrow());
    }

    @Test
    void setMenuOfTwoItemsIsSavedAndTheSameItemTwiceIsRefused() throws Exception {
        // TSM3 is the set menu, and TIT1 and TIT2 are the items. Its old details are deleted so
        // the final count covers only this run.
        item("TSM3", "Test Dup Set", "1");
        item("TIT1", "Test TIT1", "0");
        item("TIT2", "Test TIT2", "0");
        caitemdetailService.deleteOldDetails("TSM3");
        Parent view = shown();
        // a name typed without picking it has no set menu to save under
        fx(() -> { ((TextField) node(view, "setMenuNameTF")).setText("Test Dup Set"); click(view, "Add Item"); return null; });
        pick(tagField(view), "Test TIT1");
        fx(() -> { click(view, "Save"); return null; });
        assertEquals("Please select the set menu from the suggestions.", alert());
        fx(() -> { click(view, "Reset"); return null; });
        // After Reset, picking "Test Dup" chooses the set menu from the suggestions, which the
        // first Save lacked.
        pick(node(view, "setMenuNameTF"), "Test Dup");
        fx(() -> { click(view, "Add Item"); return null; });
        TextField tagField = tagField(view);
        pick(tagField, "Test TIT1");
        // Picking TIT1 a second time into the same group raises the alert instead of adding it
        // again.
        pick(tagField, "Test TIT1");
        assertEquals("Please select another item.", alert());
        pick(tagField, "Test TIT2");
        fx(() -> { click(view, "Save"); ((Stage) mfc.rootStackPane.getScene().getWindow()).close(); return null; });
        // Only TIT1 and TIT2 are stored, giving two detail rows.
        assertEquals(2, caitemdetailService.setMenuDetail("TSM3").size());
    }

    @Test
    void savedSetMenuIsReopenedAndItsChangedDetailsReplaceTheOld() throws Exception {
        item("TSM1", "Test Lunch Set", "1");
        item("TIT3", "Test TIT3", "0");
        caitemdetailService.deleteOldDetails("TSM1");
        for (String code : new String[]{"TIT1", "TIT2"}) {
            item(code, "Test " + code, "0");
            // Each detail's xunit is TestLunchSet followed by the code's fourth character. So TIT1
            // sits in TestLunchSet1 and TIT2 in TestLunchSet2.
            caitemdetailService.save(new Caitemdetail(new CaitemdetailPK("TSM1", code, "TestLunchSet" + code.charAt(3)), "1", "Test " + code,
                    BigDecimal.ZERO, ResourcesData.ZID, ResourcesData.SHOP));
        }
        Parent view = shown();
        fx(() -> {
            ListView<Caitem> list = node(view, "setMenuListView");
            // Selecting TSM1 loads its two saved details into the form as tags.
            clickRow(list, Caitem::getXitem, "TSM1");
            // the cross of the first tag removes that item
            view.lookupAll(".button").stream().filter(b -> b instanceof JFXButton && ((JFXButton) b).getGraphic() != null)
                    .map(JFXButton.class::cast).findFirst().orElseThrow().fire();
            return null;
        });
        // an item added to the first group stays in it
        pick(tagField(view), "Test TIT3");
        fx(() -> { click(view, "Update"); ((Stage) mfc.rootStackPane.getScene().getWindow()).close(); return null; });
        // After Update, TIT1 is gone and TIT2 keeps unit TestLunchSet2. TIT3 takes TestLunchSet1,
        // the unit of the first group. The map is keyed by xsubitem, so row order does not matter.
        assertEquals(Map.of("TIT2", "TestLunchSet2", "TIT3", "TestLunchSet1"), caitemdetailService.setMenuDetail("TSM1").stream()
                .collect(Collectors.toMap(d -> d.getCaitemdetailPK().getXsubitem(), d -> d.getCaitemdetailPK().getXunit())));
    }
}
