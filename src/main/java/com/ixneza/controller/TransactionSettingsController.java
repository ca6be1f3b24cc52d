/*
 * Form for maintaining Xtrn transaction code records, each keyed by type and code, with a
 * description, a running number Xnum and an active flag. The list is reloaded from
 * xtrnService.findAll after each save or delete. Clicking an entry copies it into the form and
 * keeps its type and code in fields that delete uses as the key. A listener installed in
 * initialize mirrors the active checkbox into transActive, and each save writes the one reused
 * xtrn instance. A separate button seeds a category, unit, card, user and item with fixed values.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.ixneza.HelperClass;
import com.ixneza.bean.Caitem;
import com.ixneza.bean.Xcodes;
import com.ixneza.bean.XcodesPK;
import com.ixneza.bean.Xtrn;
import com.ixneza.bean.XtrnPK;
import com.ixneza.bean.Xusers;
import com.ixneza.service.CaitemService;
import com.ixneza.service.UserService;
import com.ixneza.service.XcodesService;
import com.ixneza.service.XtrnService;
import com.ixneza.util.ResourceCreator;
import com.ixneza.util.ResourcesData;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
public class TransactionSettingsController implements Initializable {

    /**
     * One instance is reused for every save; saveBtnAction overwrites each field it sets before
     * saving.
     */
    Xtrn xtrn = new Xtrn();

    @Autowired
    XtrnService xtrnService;

    @FXML
    private AnchorPane rootAnchor;
    @FXML
    private StackPane stackPane;
    @FXML
    private TextField transCodeTF;
    @FXML
    private JFXCheckBox transActiveCheck;
    @FXML
    private ListView<Xtrn> listView;
    @FXML
    private TextField currentSerialTF;

    /**
     * "1" or "0" as stored in Zactive, kept in step with the checkbox by the listener from
     * checkStatus; unchecking in resetForm sets it back to "0".
     */
    private String transActive = "0";

    @FXML
    private ComboBox<String> transTypeCombo;

    @Autowired
    HelperClass helperClass;
    @Autowired
    XcodesService xcodesService;
    @Autowired
    UserService userService;
    @Autowired
    CaitemService caitemService;

    @FXML
    private TextField transDescTF;
    @Autowired
    MainFrameController mfc;

    ResourceCreator resourceCreator = new ResourceCreator();

    @FXML
    private JFXButton saveBtn;
    @FXML
    private JFXButton deleteBtn;

    /**
     * Key of the last list entry clicked, set by selectListItemListner and used by
     * deleteBtnAction; both are null before any click and after resetForm. saveBtnAction reads its
     * code from the text field through a local of the same name instead.
     */
    String transType;
    String transCode;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // "-Select-" is a placeholder: save refuses it, and choosing it clears the form.
        ObservableList<String> transTypes = FXCollections.observableArrayList(
                "-Select-",
                "Invoice No.",
                "Item Code");
        transTypeCombo.setItems(transTypes);
        transTypeCombo.getSelectionModel().selectFirst();

        // The listener must be in place before the user toggles the box, or transActive would not
        // follow it.
        checkStatus();

        transactionCodeList();
    }

    @FXML
    private void saveBtnAction(ActionEvent event) {

        String transName = transTypeCombo.getSelectionModel().getSelectedItem();
        String transCode = transCodeTF.getText();
        String desc = transDescTF.getText();

        xtrn.setZid(ResourcesData.ZID);
        xtrn.setXshopno(ResourcesData.SHOP);
        // The key pairs the combo text with the code, for example "Invoice No." with the code in
        // transCodeTF.
        xtrn.setXtrnPK(new XtrnPK(transName, transCode));
        xtrn.setXdesc(desc);
        xtrn.setZactive(transActive);

        try {

            // Xnum keeps the serial currentSerialTF shows, 1000 when it is empty.
            xtrn.setXnum(currentSerialTF.getText().isEmpty() ? 1000 : Integer.parseInt(currentSerialTF.getText()));

            // Both a code and a real type are required. With no combo selection, getSelectedItem
            // is null, and the exception leads to the pattern alert below.
            if (!transCode.isEmpty() && !transTypeCombo.getSelectionModel().getSelectedItem().equals("-Select-")) {

                xtrnService.save(xtrn);

                mfc.showToastMessage(transCode + " Saved Successfully!");

                resetForm();

                transactionCodeList();

            } else {

                mfc.showAlert("Save Error!!!", "Transaction can't be saved!");

            }

        } catch (Exception e) {

            // Any exception from the service or the checks above ends here, with nothing reloaded.
            mfc.showAlert("Save Error!!!", "Insert data on requird Pattern.");

        }

    }

    @FXML
    private void resetBtnAction(ActionEvent event) {

        resetForm();

    }

    @FXML
    private void selectListItemListner(MouseEvent event) {

        try {

            // Clicking an empty area gives index -1, so get throws, the catch ignores it and the
            // form stays unchanged.
            transType = listView.getItems().get(listView.getSelectionModel().getSelectedIndex()).getXtrnPK().getXtypetrn();

            transCode = listView.getItems().get(listView.getSelectionModel().getSelectedIndex()).getXtrnPK().getXtrn();

            String transDesc = listView.getItems().get(listView.getSelectionModel().getSelectedIndex()).getXdesc();

            int transNum = listView.getItems().get(listView.getSelectionModel().getSelectedIndex()).getXnum();

            String status = listView.getItems().get(listView.getSelectionModel().getSelectedIndex()).getZactive();

            transTypeCombo.getSelectionModel().select(transType);
            transCodeTF.setText(transCode);
            transDescTF.setText(transDesc);
            currentSerialTF.setText(String.valueOf(transNum));

            // Only "1" checks the box; any other stored value leaves it unchecked. Changing it
            // also updates transActive through the listener.
            if (status.equals("1")) {

                transActiveCheck.setSelected(true);

            } else {

                transActiveCheck.setSelected(false);

            }

            // built-in transaction codes cannot be edited or deleted
            if (transCode.equals("PR--") || transCode.equals("MR--") || transCode.equals("CUS-")) {

                saveBtn.setDisable(true);
                deleteBtn.setDisable(true);
            } else {

                saveBtn.setDisable(false);
                deleteBtn.setDisable(false);
            }

        } catch (Exception e) {

        }

    }

    @FXML
    private void deleteBtnAction(ActionEvent event) {

        // Deletes by the key from the last list click, even if the form fields were edited
        // afterwards; after a reset there is no key and nothing is deleted.
        if (transCode == null) {
            return;
        }
        xtrnService.deleteByXtrnPK(new XtrnPK(transType, transCode));

        resetForm();

        transactionCodeList();

    }

    private void checkStatus() {

        transActiveCheck.selectedProperty().addListener((observable, oldValue, newValue) -> {

            if (newValue) {

                transActive = "1";

            } else {

                transActive = "0";
            }

        });

    }

    /**
     * Re-enables save and delete, because selecting a built-in code disables them.
     */
    private void resetForm() {

        transTypeCombo.getSelectionModel().selectFirst();
        transActiveCheck.setSelected(false);
        transCodeTF.clear();
        transDescTF.clear();
        currentSerialTF.clear();
        transType = null;
        transCode = null;

        saveBtn.setDisable(false);
        deleteBtn.setDisable(false);

    }

    /**
     * Reloads all records and installs a new cell factory on each call.
     */
    private void transactionCodeList() {

        ObservableList<Xtrn> transCodes = FXCollections.observableArrayList(xtrnService.findAll());

        listView.setItems(transCodes);

        listView.setCellFactory(new Callback<ListView<Xtrn>, ListCell<Xtrn>>() {

            @Override
            public ListCell<Xtrn> call(ListView<Xtrn> param) {

                return new ListCell<Xtrn>() {

                    @Override
                    protected void updateItem(Xtrn item, boolean empty) {

                        super.updateItem(item, empty);

                        if (item != null && !empty) {

                            {

                                // Inactive codes ("0") are drawn grey; Zactive must not be null
                                // here or the cell update throws.
                                if (item.getZactive().equals("0")) {

                                    setText(item.getXtrnPK().getXtrn());

                                    setStyle("-fx-text-fill: #cbcbcb;-fx-font-weight: bold;");

                                } else {

                                    setText(item.getXtrnPK().getXtrn());

                                    setStyle("-fx-font-weight: bold;");

                                }

                            }

                        } else {

                            // Empty cells drop their text so a reused cell does not show a
                            // previous code.
                            setText(null);
                        }
                    }
                };
            }

        });

    }

    /**
     * Prefills the code, description and current serial for the chosen type.
     */
    @FXML
    private void transTypeComboAction(ActionEvent event) {

        if (transTypeCombo.getSelectionModel().getSelectedItem().contains("-Select-")) {

            currentSerialTF.clear();
            transCodeTF.clear();
            transActiveCheck.setSelected(false);
            transDescTF.clear();

        } else if (transTypeCombo.getSelectionModel().getSelectedItem().contains("Invoice No.")) {

            // With no stored record for the type, the serial shows 1000, the same value save
            // writes.
            Xtrn xtrn = xtrnService.getXtrnByType("Invoice No.");

            transCodeTF.setText(ResourcesData.TRNINV);
            transDescTF.setText("Document Order");

            if (xtrn == null) {

                currentSerialTF.setText("1000");

            } else {

                currentSerialTF.setText(xtrn.getXnum().toString());
            }

        } else if (transTypeCombo.getSelectionModel().getSelectedItem().contains("Item Code")) {

            Xtrn xtrn = xtrnService.getXtrnByType("Item Code");

            transCodeTF.setText(ResourcesData.ITEMCODE);
            transDescTF.setText("Item Code");

            if (xtrn == null) {

                currentSerialTF.setText("1000");

            } else {

                currentSerialTF.setText(xtrn.getXnum().toString());
            }

        }

    }

    /**
     * Saves a category, unit, card, user and item one after another inside one try. An exception
     * at any step skips the remaining saves and the toast, with no message shown.
     */
    @FXML
    private void sampleDataBtnAction(ActionEvent event) {

        try {

            Xcodes xcodes = new Xcodes();

            String categoryName = "Category A";

            xcodes.setZid(ResourcesData.ZID);
            xcodes.setXshopno(ResourcesData.SHOP);
            // The key pairs a name with its code type, "Category A" under "Item Category"; the
            // sample item below refers to it and to "PCS" by these names.
            xcodes.setXcodesPK(new XcodesPK(categoryName, "Item Category"));
            xcodes.setXwh("999");
            xcodes.setZactive("1");

            xcodesService.save(xcodes);

            xcodes = new Xcodes();

            String uomName = "PCS";

            xcodes.setZid(ResourcesData.ZID);
            xcodes.setXshopno(ResourcesData.SHOP);
            xcodes.setXcodesPK(new XcodesPK(uomName, "UOM"));
            xcodes.setZactive("1");

            xcodesService.save(xcodes);

            xcodes = new Xcodes();

            String cardName = "VISA";

            xcodes.setZid(ResourcesData.ZID);
            xcodes.setXshopno(ResourcesData.SHOP);
            xcodes.setXcodesPK(new XcodesPK(cardName, "Card"));
            xcodes.setZactive("1");

            xcodesService.save(xcodes);

            Xusers user = new Xusers();

            user.setXsp("dummy");
            user.setZid(ResourcesData.ZID);
            user.setXshopno(ResourcesData.SHOP);
            user.setXname("IT");
            user.setZemail("it");
            // The sample user's password is the text of ResourcesData.ZID.
            user.setXpassword(ResourcesData.ZID.toString());
            user.setXrole("Admin");
            user.setZactive("1");

            userService.save(user);

            Caitem caitem = new Caitem();

            caitem.setZid(ResourcesData.ZID);
            caitem.setXshopno(ResourcesData.SHOP);
            caitem.setXdesc("Item 1");
            caitem.setXrate(BigDecimal.valueOf(20));
            caitem.setXcost(BigDecimal.valueOf(0));
            caitem.setXdisc(BigDecimal.valueOf(0));
            caitem.setXdisctype("-Select-");
            caitem.setXcitem("Category A");
            caitem.setXunit("PCS");
            caitem.setZactive("1");
            caitem.setXtype("0");
            caitem.setXtypeitem("0");
            caitem.setXsetmenustatus("0");
            caitem.setXvatrate(BigDecimal.valueOf(0));
            caitem.setXvatamt(BigDecimal.valueOf(0));
            caitem.setXsupptaxrate(BigDecimal.valueOf(0));
            caitem.setXsupptaxamt(BigDecimal.valueOf(0));
            caitem.setXsubcat(null);
            // The item code is the shop value followed by "00".
            caitem.setXitem(ResourcesData.SHOP + "00");
            caitem.setXbimage("dummy");
            caitemService.save(caitem);

            mfc.showToastMessage("Sample Data Saved Successfully!");

        } catch (Exception e) {
            mfc.showAlert("Save Error!!!", "Something went wrong. Please check!");
        }

    }

}
