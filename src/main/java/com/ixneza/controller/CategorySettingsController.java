/*
 * JavaFX controller, created as a Spring bean, that edits item categories and sub-categories
 * stored as Xcodes records; the second key part "Item Category" or "Item Sub-Category" tells the
 * two kinds apart. initialize loads every code for name-duplicate checks, installs the numeric and
 * checkbox listeners, and fills the category list and combo. It then shows the sub-categories of
 * the combo's first entry. Clicking a list row copies that record into its form, locks the name
 * and relabels the button "Update". Save builds a fresh Xcodes from the form and passes it to
 * xcodesService.save, and delete runs only after the services report no children. The selected
 * names, the "1"/"0" active flags and xcodesList are shared between these handlers.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.ixneza.HelperClass;
import com.ixneza.bean.Xcodes;
import com.ixneza.bean.XcodesPK;
import com.ixneza.service.CaitemService;
import com.ixneza.service.XcodesService;
import com.ixneza.util.ResourcesData;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

/**
 * Category and sub-category settings.
 */
@Controller
public class CategorySettingsController implements Initializable {

    @FXML
    private AnchorPane rootAnchor;
    @FXML
    private TextField categoryNameTF;
    @FXML
    private JFXCheckBox categoryActiveCheck;

    @Autowired
    XcodesService xcodesService;
    @Autowired
    HelperClass helperClass;
    @Autowired
    MainFrameController mfc;
    @FXML
    private StackPane stackPane;
    @Autowired
    CaitemService caitemService;
    @FXML
    private JFXButton catSaveBtn;
    @FXML
    private ListView<Xcodes> catListView;
    @FXML
    private JFXButton subCatSaveBtn;
    @FXML
    private ComboBox<String> categoryCombo;
    @FXML
    private TextField subCategoryNameTF;
    @FXML
    private JFXCheckBox subCategoryActiveCheck;
    @FXML
    private ListView<Xcodes> subCatListView;
    /**
     * Category records shown in catListView; replaced on every itemCategoryList call.
     */
    private ObservableList<Xcodes> itemCat;
    @FXML
    private Label errorLbl;
    private ObservableList<Xcodes> itemSubCat;
    /**
     * Every code of both kinds, used only by the duplicate-name check; reloaded each time either
     * list reloads so that newly saved names also count.
     */
    private ObservableList<Xcodes> xcodesList;

    @FXML
    private TextField orderNoCategoryTF;
    @FXML
    private TextField orderNoSubCategoryTF;

    /**
     * Mirrors categoryActiveCheck as "1" (checked) or "0", and is written into zactive when
     * saving.
     */
    private String catActive = "0";
    /**
     * Code of the clicked category row; resetCatForm sets it back to null, and the delete handlers
     * do nothing while it is null.
     */
    String selectedCategory;
    private String subCatActive = "0";
    /**
     * Code of the clicked sub-category row; only a sub-category list click assigns it.
     */
    String selectedSubCategory;

    /**
     * controller init mathod
     *
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Both flags start at "0" to match the unchecked boxes, because their listeners only fire
        // on later changes.
        subCatActive = "0";
        catActive = "0";

        xcodesList = FXCollections.observableArrayList(xcodesService.getXcodes());
        filterNumber(orderNoCategoryTF);
        filterNumber(orderNoSubCategoryTF);
        // The checkbox listeners must exist before any row click calls setSelected, or the flags
        // would not follow the boxes.
        checkCatStatus();
        checkSubCatStatus();
        itemCategoryList();
        // The combo is filled after the category list and selects its first entry, so the next
        // lines can show that category's sub-categories.
        itemCategoryComboLoad();
        String category = categoryCombo.getSelectionModel().getSelectedItem();
        itemSubCategoryList(category);
        // Runs on every key release; both name fields share errorLbl and are checked against all
        // codes, whatever their kind.
        categoryNameTF.setOnKeyReleased(event -> xcodesDuplicateInputValidation(xcodesList, categoryNameTF, catSaveBtn, errorLbl));
        subCategoryNameTF.setOnKeyReleased(event -> xcodesDuplicateInputValidation(xcodesList, subCategoryNameTF, subCatSaveBtn, errorLbl));
    }

    /**
     * allows only numeric input
     *
     * @param tf
     */
    private void filterNumber(TextField tf) {
        try {

            // Reverts any edit whose whole text fails the pattern, e.g. "12" stays, while typing
            // "a" or "." restores the previous text; the empty string is accepted.
            tf.textProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue.matches("\\d*")) {
                    tf.setText(oldValue);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * active / in-active
     */
    private void checkCatStatus() {
        // Keeps catActive in step with the box, including changes made by code in
        // selectCatListItemListner and resetCatForm.
        categoryActiveCheck.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                catActive = "1";
            } else {
                catActive = "0";
            }
        });
    }

    /**
     * save category
     *
     * @param event
     */
    @FXML
    private void catSaveBtnAction(ActionEvent event) {
        // The same handler runs whether the button reads "Save" or "Update"; the record is keyed
        // by the name and "Item Category".
        Xcodes xcodes = new Xcodes();
        String categoryName = categoryNameTF.getText();

        try {
            String categoryOrderNo = orderNoCategoryTF.getText();
            // The parse and re-format removes leading zeros, e.g. "007" becomes "7"; an empty field
            // skips this step.
            if (!orderNoCategoryTF.getText().isEmpty()) {
                int categoryOrderNoInt = Integer.parseInt(categoryOrderNo);
                categoryOrderNo = String.valueOf(categoryOrderNoInt);
            }

            xcodes.setZid(ResourcesData.ZID);
            xcodes.setXshopno(ResourcesData.SHOP);
            xcodes.setXcodesPK(new XcodesPK(categoryName, "Item Category"));
            // Order numbers are stored as text: one digit gets a leading zero ("7" becomes "07"),
            // longer values stay as they are ("12"), and an empty field stores "999".
            if (categoryOrderNo != null && !categoryOrderNo.equals("")) {
                if (categoryOrderNo.length() == 1) {
                    xcodes.setXwh("0" + categoryOrderNo);
                } else {
                    xcodes.setXwh(categoryOrderNo);
                }
            } else {
                xcodes.setXwh("999");
            }

            xcodes.setZactive(catActive);

            // The empty-name check comes after the record is built, so an empty name only shows
            // the alert and nothing is saved.
            if (!categoryNameTF.getText().equals("")) {
                xcodesService.save(xcodes);
                mfc.showToastMessage(ResourceBundle.getBundle("messages").getString("save_msg"));
                // After a save the form is cleared, then the list reloads before the combo so both
                // show the new category.
                resetCatForm();
                itemCategoryList();
                itemCategoryComboLoad();
            } else {
                mfc.showAlert("Save Error!!!", "Category name can't be empty!");
            }
        } catch (Exception e) {
            // Any exception thrown inside this block shows one generic alert, and the form keeps
            // its input.
            mfc.showAlert("Save Error!!!", "Insert data on requird Pattern.");
        }
    }

    @FXML
    private void catResetBtnAction(ActionEvent event) {
        resetCatForm();
    }

    /**
     * reset ui on save / delete / cancel
     */
    private void resetCatForm() {
        // Clearing the form also unchecks the box, which the listener turns into catActive
        // "0".
        categoryNameTF.clear();
        orderNoCategoryTF.clear();
        categoryActiveCheck.setSelected(false);
        selectedCategory = null;
        // Re-enables the name field locked by a row click, so a new category can be typed.
        categoryNameTF.setDisable(false);
        catSaveBtn.setDisable(false);
        catSaveBtn.setText("Save");
        errorLbl.setText("");
    }

    /**
     * category list from db table
     */
    private void itemCategoryList() {
        // Reloading xcodesList here keeps the duplicate check current after saves and deletes.
        xcodesList = FXCollections.observableArrayList(xcodesService.getXcodes());
        itemCat = FXCollections.observableArrayList(xcodesService.itemCategoryModelList());
        catListView.setItems(itemCat);
        // A new cell factory is installed on each reload.
        catListView.setCellFactory(new Callback<ListView<Xcodes>, ListCell<Xcodes>>() {

            @Override
            public ListCell<Xcodes> call(ListView<Xcodes> param) {
                ListCell<Xcodes> cell = new ListCell<Xcodes>() {
                    @Override
                    protected void updateItem(Xcodes item, boolean empty) {
                        super.updateItem(item, empty);
                        // Inactive records ("0") are drawn in grey, all others in black; both show
                        // the code followed by the order number, e.g. "Drinks        07".
                        if (item != null && !empty) {
                            if (item.getZactive().equals("0")) {
                                setText(item.getXcodesPK().getXcode() + "        " + item.getXwh());
                                setStyle("-fx-text-fill: #cbcbcb;-fx-font-weight: bold;");
                            } else {
                                setText(item.getXcodesPK().getXcode() + "        " + item.getXwh());
                                setStyle("-fx-font-weight: bold;");
                            }
                        } else {
                            // Empty or recycled cells must have their text cleared, or they would
                            // keep showing an earlier row.
                            setText(null);
                        }
                    }
                };
                return cell;
            }

        });

    }

    /**
     * event on list click binds the selected item to ui values
     *
     * @param event
     */
    @FXML
    private void selectCatListItemListner(MouseEvent event) {

        try {
            // With no selection the index is -1, so get throws and the empty catch ignores the
            // click.
            selectedCategory = catListView.getItems().get(catListView.getSelectionModel().getSelectedIndex()).getXcodesPK().getXcode();
            String status = catListView.getItems().get(catListView.getSelectionModel().getSelectedIndex()).getZactive();
            String orderNo = catListView.getItems().get(catListView.getSelectionModel().getSelectedIndex()).getXwh();

            categoryNameTF.setText(selectedCategory);
            orderNoCategoryTF.setText(orderNo);
            // Setting the box triggers checkCatStatus's listener, so catActive follows the
            // stored status.
            if (status.equals("1")) {
                categoryActiveCheck.setSelected(true);
            } else {
                categoryActiveCheck.setSelected(false);
            }
            // The name is locked because it is part of the record key; only order number and
            // status can change on "Update".
            categoryNameTF.setDisable(true);
            catSaveBtn.setDisable(false);
            errorLbl.setText("");
            catSaveBtn.setText("Update");
            // Selects the same name in the combo so the sub-category side points at this category.
            categoryCombo.getSelectionModel().select(selectedCategory);
            resetSubCatForm();
        } catch (Exception e) {

        }
    }

    /**
     * delete category if it has no items or sub-categories as child
     *
     * @param event
     */
    @FXML
    private void catDeleteBtnAction(ActionEvent event) {
        // Nothing happens until a category row has been clicked.
        if (selectedCategory != null) {
            // Both child checks run, and the category is deleted only when it has neither items
            // nor sub-categories.
            boolean hasItemChild = caitemService.categoryHasItemChild(selectedCategory);
            boolean hasSubCatChild = xcodesService.categoryHasSubCatChild(selectedCategory);

            if (!hasItemChild && !hasSubCatChild) {
                deleteCategory();
            } else {
                String heading = "Can not delete!";
                String body = "";
                // The message depends on which children exist, e.g. items without sub-categories
                // gives the "items as child" text.
                if (hasItemChild && !hasSubCatChild) {
                    body = "This Category has items as child.";
                } else if (!hasItemChild && hasSubCatChild) {
                    body = "This Category has sub-categories as child.";
                } else if (hasItemChild && hasSubCatChild) {
                    body = "This Category has sub-categories & items as child.";
                }

                mfc.showAlert(heading, body);
            }
        }
    }

    private void deleteCategory() {
        if (selectedCategory != null) {
            // Removes by code name, then reloads the list and clears the form, which sets
            // selectedCategory back to null.
            xcodesService.removeCode(selectedCategory);
            itemCategoryList();
            itemCategoryComboLoad();
            mfc.showToastMessage(ResourceBundle.getBundle("messages").getString("delete_msg"));
            resetCatForm();
        }

    }

    /**
     * combobox load
     */
    private void itemCategoryComboLoad() {
        // Clears the old entries first so reloading never duplicates names.
        categoryCombo.getItems().removeAll(categoryCombo.getItems());
        ObservableList<String> itemCat = FXCollections.observableArrayList(xcodesService.itemCategoryListCombo());
        categoryCombo.getItems().addAll(itemCat);
        // When the service returns no names, nothing gets selected and later reads of the
        // selection return null.
        categoryCombo.getSelectionModel().selectFirst();

    }

    /**
     * active / in-active
     */
    private void checkSubCatStatus() {
        // Keeps subCatActive in step with the sub-category box, including changes made by
        // code.
        subCategoryActiveCheck.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                subCatActive = "1";
            } else {
                subCatActive = "0";
            }
        });
    }

    /**
     * save sub category
     *
     * @param event
     */
    @FXML
    private void subCatSaveBtnAction(ActionEvent event) {
        String subCategoryName = subCategoryNameTF.getText();
        try {
            String subCategoryOrderNo = orderNoSubCategoryTF.getText();
            // Same leading-zero removal as for categories, e.g. "05" becomes "5".
            if (!orderNoSubCategoryTF.getText().isEmpty()) {
                int subCategoryOrderNoInt = Integer.parseInt(subCategoryOrderNo);
                subCategoryOrderNo = String.valueOf(subCategoryOrderNoInt);
            }

            // The parent is whatever the combo shows at save time and is stored in xpcode.
            String category = categoryCombo.getSelectionModel().getSelectedItem();
            Xcodes xcodes = new Xcodes();
            xcodes.setXpcode(category);
            xcodes.setZid(ResourcesData.ZID);
            xcodes.setXshopno(ResourcesData.SHOP);
            xcodes.setXcodesPK(new XcodesPK(subCategoryName, "Item Sub-Category"));
            // Same padding rule as categories: "5" becomes "05", and empty becomes "999".
            if (subCategoryOrderNo != null && !subCategoryOrderNo.equals("")) {
                if (subCategoryOrderNo.length() == 1) {
                    xcodes.setXwh("0" + subCategoryOrderNo);
                } else {
                    xcodes.setXwh(subCategoryOrderNo);
                }
            } else {
                xcodes.setXwh("999");

            }
            xcodes.setZactive(subCatActive);
            // The empty-name check sits inside the try, so exceptions from the order parse, the
            // save or the refresh reach the generic alert.
            if (!subCategoryNameTF.getText().equals("")) {
                xcodesService.save(xcodes);
                mfc.showToastMessage(ResourceBundle.getBundle("messages").getString("save_msg"));
                resetSubCatForm();
                // Only the sub-categories of the combo's category are reloaded; the category list
                // is untouched.
                itemSubCategoryList(category);
            } else {
                mfc.showAlert("Save Error!!!", "Sub-Category name can't be empty!");
            }
        } catch (Exception e) {
            mfc.showAlert("Save Error!!!", "Insert data on requird Pattern.");

        }

    }

    /**
     * sub category load
     *
     * @param category
     */
    private void itemSubCategoryList(String category) {
        // Reloads the full code list for the duplicate check, then only the sub-categories whose
        // parent is the given category.
        xcodesList = FXCollections.observableArrayList(xcodesService.getXcodes());
        itemSubCat = FXCollections.observableArrayList(xcodesService.itemSubCategoryModelList(category));
        subCatListView.setItems(itemSubCat);
        subCatListView.setCellFactory(new Callback<ListView<Xcodes>, ListCell<Xcodes>>() {

            @Override
            public ListCell<Xcodes> call(ListView<Xcodes> param) {
                ListCell<Xcodes> cell = new ListCell<Xcodes>() {
                    @Override
                    protected void updateItem(Xcodes item, boolean empty) {
                        super.updateItem(item, empty);
                        // Same display rule as the category list: grey text for zactive "0", with
                        // the order number after the code.
                        if (item != null && !empty) {
                            if (item.getZactive().equals("0")) {
                                setText(item.getXcodesPK().getXcode() + "        " + item.getXwh());
                                setStyle("-fx-text-fill: #cbcbcb;-fx-font-weight: bold;");
                            } else {
                                setText(item.getXcodesPK().getXcode() + "        " + item.getXwh());
                                setStyle("-fx-font-weight: bold;");
                            }
                        } else {
                            setText(null);
                        }
                    }

                };
                return cell;
            }

        });
    }

    /**
     * delete sub category from db
     *
     * @param event
     */
    @FXML
    private void subCatDeleteBtnAction(ActionEvent event) {
        // Nothing happens until a sub-category row has been clicked.
        if (selectedSubCategory != null) {
            // Only item children are checked here; sub-categories have no sub-category children to
            // look for.
            boolean hasChild = caitemService.subCategoryHasChild(selectedSubCategory);
            if (!hasChild) {
                deleteSubCategory();
            } else {
                String heading = "Can not delete!";
                String body = "This Sub Category has items as child.";
                mfc.showAlert(heading, body);
            }
        }
    }

    private void deleteSubCategory() {
        if (selectedSubCategory != null) {
            // After removal the list is reloaded for the combo's current category.
            xcodesService.removeSubCode(selectedSubCategory);
            String category = categoryCombo.getSelectionModel().getSelectedItem();
            itemSubCategoryList(category);
            mfc.showToastMessage(ResourceBundle.getBundle("messages").getString("delete_msg"));
            resetSubCatForm();
        }

    }

    @FXML
    private void subCatResetBtnAction(ActionEvent event) {
        resetSubCatForm();
    }

    /**
     * reset ui sub category on save/delete /cancel
     */
    private void resetSubCatForm() {
        // Clears the sub-category form and re-enables its name field; the listener sets
        // subCatActive to "0".
        subCategoryNameTF.clear();
        orderNoSubCategoryTF.clear();
        subCategoryActiveCheck.setSelected(false);
        selectedSubCategory = null;
        subCategoryNameTF.setDisable(false);
        subCatSaveBtn.setDisable(false);
        errorLbl.setText("");
        subCatSaveBtn.setText("Save");
    }

    /**
     * event on sub category list click
     *
     * @param event
     */
    @FXML
    private void selectSubCatListItemListner(MouseEvent event) {
        try {
            // A click with no selection throws on index -1, and the empty catch ignores it.
            selectedSubCategory = subCatListView.getItems().get(subCatListView.getSelectionModel().getSelectedIndex()).getXcodesPK().getXcode();
            String status = subCatListView.getItems().get(subCatListView.getSelectionModel().getSelectedIndex()).getZactive();
            String orderNo = subCatListView.getItems().get(subCatListView.getSelectionModel().getSelectedIndex()).getXwh();

            subCategoryNameTF.setText(selectedSubCategory);
            orderNoSubCategoryTF.setText(orderNo);
            if (status.equals("1")) {
                subCategoryActiveCheck.setSelected(true);
            } else {
                subCategoryActiveCheck.setSelected(false);
            }
            // The name is locked because it is part of the key; the button is relabelled "Update".
            subCategoryNameTF.setDisable(true);
            subCatSaveBtn.setDisable(false);
            errorLbl.setText("");
            subCatSaveBtn.setText("Update");
        } catch (Exception e) {

        }
    }

    /**
     * event on category combo, loads its sub categories
     *
     * @param event
     */
    @FXML
    private void categoryComboAction(ActionEvent event) {
        // Each combo change, by the user or by a row click selecting it, reloads the sub-category
        // list for the chosen category.
        String category = categoryCombo.getSelectionModel().getSelectedItem();
        itemSubCategoryList(category);
    }

    /**
     * Dublicate input checking
     *
     * @param list
     * @param textField
     * @param button
     * @param errLbl
     */
    private void xcodesDuplicateInputValidation(ObservableList<Xcodes> list, TextField textField, JFXButton button, Label errLbl) {
        // Matching ignores case and covers every loaded code, e.g. typing "drinks" while "Drinks"
        // exists disables the button.
        boolean matched = false;
        for (Xcodes xcodes : list) {
            if (xcodes.getXcodesPK().getXcode().equalsIgnoreCase(textField.getText())) {
                matched = true;
            }
        }

        // The same button and label are re-enabled and cleared as soon as the text no longer
        // matches.
        if (matched) {
            button.setDisable(true);
            errLbl.setText("Duplicate value found! Please, change the value.");
        } else {
            button.setDisable(false);
            errLbl.setText("");
        }
    }

}
