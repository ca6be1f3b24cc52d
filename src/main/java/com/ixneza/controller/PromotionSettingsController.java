/*
 * Drives a JavaFX screen for defining promotions: a header form saves a discount, validity dates,
 * an optional daily time window, a colour and an active flag through CapromotionService, and a
 * detail view links the chosen promotion to items through CapromotiondetailService. On initialize
 * the item grid is built once from categories and their active items, the promotion combo and list
 * are loaded, and listeners are attached. Clicking a promotion in the list fills the header form
 * and switches its save button to Update mode. Picking one in the combo caches its fields,
 * previews them and ticks its already linked items. Item rows are HBoxes whose three children
 * (check box, hidden item code, hidden category) are read back by position in the selection and
 * save logic, so that layout must stay fixed.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXColorPicker;
import com.jfoenix.controls.JFXTimePicker;
import com.ixneza.HelperClass;
import com.ixneza.bean.Caitem;
import com.ixneza.bean.Capromotion;
import com.ixneza.bean.CapromotionPK;
import com.ixneza.bean.Capromotiondetail;
import com.ixneza.bean.CapromotiondetailPK;
import com.ixneza.service.CaitemService;
import com.ixneza.service.CaitemdetailService;
import com.ixneza.service.CaitempriceService;
import com.ixneza.service.CapromotionService;
import com.ixneza.service.CapromotiondetailService;
import com.ixneza.service.XcodesService;
import com.ixneza.util.ResourcesData;
import com.ixneza.util.Trn;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

/**
 * Spring-managed controller; the injected services do the persistence, and mfc supplies the alerts
 * and toast messages used by the handlers below.
 */
@Controller
public class PromotionSettingsController extends Trn implements Initializable {

    @FXML
    private AnchorPane rootAnchor;
    @FXML
    private TextField discountTF;

    @FXML
    private ComboBox<String> discountTypeCombo;

    @Autowired
    XcodesService xcodesService;

    @Autowired
    CaitemService caitemService;

    @Autowired
    CapromotionService capromotionService;

    @Autowired
    CapromotiondetailService capromotiondetailService;

    @Autowired
    BusinessSettingsController bsc;

    @Autowired
    CaitempriceService caitempriceService;

    @Autowired
    MainFrameController mfc;

    @Autowired
    POSController posc;

    Caitem caitem = new Caitem();

    @Autowired
    CaitemdetailService caitemdetailService;

    HelperClass helperClass = new HelperClass();

    @FXML
    private JFXButton saveBtn;
    @FXML
    private DatePicker fromDateTF;
    @FXML
    private JFXTimePicker fromTimeTF;
    @FXML
    private DatePicker toDateTF;
    @FXML
    private JFXTimePicker toTimeTF;
    @FXML
    private Label preDiscType;
    @FXML
    private Label preStartTime;
    @FXML
    private Label preDiscAmt;
    @FXML
    private Label preEndTime;
    @FXML
    private Label preEffDateTime;
    @FXML
    private Label preExpDateTime;
    @FXML
    private JFXCheckBox particularTimeCheck;

    @FXML
    private TextField promoNameTF;
    public ObservableList<Capromotion> promos;
    @FXML
    private Label preStatus;
    @FXML
    private JFXCheckBox promoStatusCheck;
    /**
     * Mirror of promoStatusCheck kept by the listener in initialize: "1" when ticked, "0"
     * otherwise; saved as the promotion's zactive flag.
     */
    private String promoStatus = "0";
    private Label promoNameLbl;
    @FXML
    private Label preActive;

    @FXML
    private ListView<Capromotion> promoListView;

    /**
     * Key of the promotion last clicked in promoListView; saveBtnAction reuses it as the key when
     * the button reads Update.
     */
    private String selectedPromoNo;
    @FXML
    private ComboBox<Capromotion> promoCombo;
    @FXML
    private FlowPane flowPane;
    @FXML
    private JFXButton saveDetailBtn;
    @FXML
    private JFXButton setPromoViewBtn;
    @FXML
    private CheckBox selectallcheck;
    @FXML
    private AnchorPane promoHeaderAnchor;
    @FXML
    private AnchorPane promoDetailAnchor;
    @FXML
    private StackPane promoStackPane;
    /**
     * Fields of the promotion chosen in promoCombo, filled by promoComboAction;
     * saveDetailBtnAction copies the key, discount type and amount into each detail row, so the
     * combo must hold a real promotion before details are saved.
     */
    private String selectedXdisctype;
    private String selectedXpromono;
    private BigDecimal selectedXdisc;
    private Date selectedXdateeff;
    private Date selectedXdateexp;
    private Date selectedXstarttime;
    private Date selectedXendtime;
    private String selectedXstatus;
    private String selectedZactive;
    private List<Capromotiondetail> promoDetails;
    private String runningStatus;
    @FXML
    private JFXColorPicker promoColorPicker;
    @FXML
    private Circle colorCircle;
    @FXML
    private ScrollPane promoScrollpane;
    /**
     * Running counter over every category and item row built by loadAllItems; its parity picks the
     * shaded rows, and it is only ever incremented.
     */
    int loopIndex = 0;
    /**
     * Category name mapped to its item count as a decimal string, filled by loadAllItems;
     * checkAllItemsSelectedOrNot compares string forms, so both sides must stay decimal strings.
     */
    Map<String, String> categoryWiseItemSizeMap = new HashMap<>();
    DecimalFormat df = new DecimalFormat("0.00");


    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // The first entry is a placeholder that validationCheck rejects, so selecting it first
        // forces the user to choose Amount or Percent.
        ObservableList<String> discType = FXCollections.observableArrayList(
                "-Select-",
                "Amount",
                "Percent"
        );

        discountTypeCombo.setItems(discType);
        discountTypeCombo.getSelectionModel().selectFirst();
        promoColorPicker.setValue(Color.web("#F2994A"));

        // The select-all listener must exist before checkboxSelectionReset is used, because that
        // reset works only by firing it.
        selectAllCheckPropertyListener();

        // promoComboLoad runs before loadPromos, so the placeholder promotion is created before
        // either list is filled.
        loadAllItems();
        promoComboLoad();
        loadPromos();

        // Detail saving stays off until a real promotion is chosen in promoCombo.
        saveDetailBtn.setDisable(true);

        promoStatusCheck.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                promoStatus = "1";
            } else {
                promoStatus = "0";
            }
        });

        scrollHorizontally(promoScrollpane);
        filterNumber(discountTF);
    }

    @FXML
    private void saveBtnAction(ActionEvent event) throws ParseException {
        // Nothing is written unless validationCheck passes; that guarantees a name, both dates, a
        // real discount type and a non-zero parseable discount for the parse below.
        if (validationCheck()) {
            try {

                String promoName = promoNameTF.getText();
                LocalDate fromDate = fromDateTF.getValue();
                LocalDate toDate = toDateTF.getValue();
                LocalTime fromTime = fromTimeTF.getValue();
                LocalTime toTime = toTimeTF.getValue();
                String particularTime = "0";
                // Builds the stored colour string from the picked Color's six RGB hex digits
                // (its hashCode without the alpha byte), prefixed with #; promoSelectListner and
                // promoComboAction read it back through Color.web and Paint.valueOf.
                String hexColor = String.format("#%06x", promoColorPicker.getValue().hashCode() >>> 8);

                //All day time
                if (fromTime == null) {
                    fromTime = LocalTime.parse("00:00");
                }
                if (toTime == null) {
                    toTime = LocalTime.parse("23:59");
                }

                // Times are pinned to one fixed calendar day, so the stored start and end carry
                // only the time of day; the dates are kept separately in dateeff and dateexp.
                // Example: 09:30 is stored as 09:30 on 1 Jan 2019 in the system zone.
                Date startTime = Date.from(fromTime.atDate(LocalDate.of(2019, 1, 1)).atZone(ZoneId.systemDefault()).toInstant());
                Date endTime = Date.from(toTime.atDate(LocalDate.of(2019, 1, 1)).atZone(ZoneId.systemDefault()).toInstant());

                // Xtype "1" marks a promotion limited to its time window each day; "0" means the
                // window was not flagged, whether or not times were typed.
                if (particularTimeCheck.isSelected()) {
                    particularTime = "1";
                }

                // Validity bounds combine each date with its time; with no times entered, a
                // promotion from 1 to 3 March runs from 00:00 on the 1st to 23:59 on the 3rd.
                LocalDateTime fromDateTime = LocalDateTime.of(fromDate, fromTime);
                LocalDateTime toDateTime = LocalDateTime.of(toDate, toTime);

                String discountType = discountTypeCombo.getSelectionModel().getSelectedItem();
                String discount = discountTF.getText();

                Date dateeff = Date.from(fromDateTime.atZone(ZoneId.systemDefault()).toInstant());
                Date dateexp = Date.from(toDateTime.atZone(ZoneId.systemDefault()).toInstant());

                String promoNo = null;
                // The button text is the mode flag: promoSelectListner sets Update and resetForm
                // sets Save back.
                if (saveBtn.getText().equals("Update")) {
                    promoNo = selectedPromoNo;
                } else {
                    // getPromoId comes from the Trn base class; a new key that already exists
                    // stops the save with an alert and leaves the form as typed.
                    promoNo = getPromoId();
                    Capromotion c = capromotionService.getPromotionByNo(promoNo);
                    if (c != null) {
                        String heading = "Can not submit!";
                        String body = "Duplicate promotion number found!";
                        mfc.showAlert(heading, body);
                        return;
                    }

                }

                Capromotion capromotion = new Capromotion();
                capromotion.setCapromotionPK(new CapromotionPK(ResourcesData.ZID.intValue(), promoNo));
                capromotion.setXshopno(ResourcesData.SHOP);
                capromotion.setXdisctype(discountType);
                capromotion.setXdisc(BigDecimal.valueOf(Double.parseDouble(discount)));
                capromotion.setXdateeff(dateeff);
                capromotion.setXdateexp(dateexp);
                capromotion.setXstarttime(startTime);
                capromotion.setXendtime(endTime);
                capromotion.setXdesc(promoName);
                capromotion.setXtype(particularTime);
                // Each save from this form, including an update, sets the running status to "9",
                // which the list shows as Comming Soon.
                capromotion.setXstatus("9");
                capromotion.setZactive(promoStatus);
                capromotion.setXcolor(hexColor);

                // Detail rows linked to this promotion are not changed here, so the discount
                // copied into them stays as it was until the details are saved again.
                capromotionService.save(capromotion);

            } catch (Exception e) {
                mfc.showAlert("Save Error!!!", "Something went wrong. Please check!");
                return;
            }
            // The toast, reloads and form reset follow a save that went through; the duplicate-key
            // return and a failed save skip them.
            mfc.showToastMessage(ResourceBundle.getBundle("messages").getString("save_msg"));
            loadPromos();
            promoComboLoad();
            resetForm();
        }
    }

    @FXML
    private void resetBtnAction(ActionEvent event) {
        resetForm();
    }

    /**
     * Restores the header form to its initial defaults and returns the button to Save mode, so the
     * next save creates a new promotion instead of updating the last one clicked.
     */
    private void resetForm() {
        try {
            discountTypeCombo.getSelectionModel().selectFirst();
            discountTF.setText("0.00");
            promoColorPicker.setValue(Color.web("#F2994A"));
            fromDateTF.setValue(null);
            toDateTF.setValue(null);
            fromTimeTF.setValue(null);
            toTimeTF.setValue(null);
            promoNameTF.clear();
            promoStatusCheck.setSelected(false);
            particularTimeCheck.setSelected(false);
            saveBtn.setText("Save");

        } catch (Exception e) {
        }
    }

    @FXML
    private void deleteBtnAction(ActionEvent event) {
    }

    /**
     * Builds one grid row per category, followed by one row per active item in it (set menu items
     * excluded); category rows pass a null item code and a null category, which is how other
     * methods tell them apart.
     */
    private void loadAllItems() {
        flowPane.getChildren().clear();
        List<String> categories = xcodesService.loadItemCatagory();
        for (String category : categories) {
            loopIndex++;
            buildFlowPaneItems(category, null, "category", null, loopIndex);
            List<Caitem> itemsByCategory = caitemService.itemListByCategoryActiveOnlyWithoutSetMenuItems(category);
            for (Caitem i : itemsByCategory) {
                loopIndex++;
                buildFlowPaneItems(i.getXdesc(), i.getXitem(), "item", category, loopIndex);
            }

            categoryWiseItemSizeMap.put(category, String.valueOf(itemsByCategory.size()));
        }
    }

    /**
     * Appends one row with the check box at child 0, the item code at child 1 and the owning
     * category at child 2, the last two hidden. Category rows are bold and indented 15px, item
     * rows 25px; odd loopIndex values are shaded, so one category with two items gives rows 1, 2,
     * 3 shaded, plain, shaded.
     */
    public void buildFlowPaneItems(String txt, String xitem, String type, String category, int loopIndex) {
        CheckBox check = new CheckBox(txt);
        Tooltip tt = new Tooltip();
        tt.setStyle("-fx-font: normal; -fx-font-size: 14px;");
        tt.setText(check.getText());
        check.setTooltip(tt);
        // Each box reports its own toggles to checkUncheckLoop, which acts only for category rows.
        check.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                checkUncheckLoop(check, true);
            } else {
                checkUncheckLoop(check, false);
            }
        });

        Label xitemLbl = new Label(xitem);
        xitemLbl.setVisible(false);
        Label categoryLbl = new Label(category);
        categoryLbl.setVisible(false);
        // Zero width keeps the hidden category label from taking room in the 220px row.
        categoryLbl.setPrefWidth(0);
        categoryLbl.setMaxWidth(0);

        HBox hbox = new HBox(check, xitemLbl, categoryLbl);
        hbox.setPrefWidth(220);
        if (type.equals("category")) {
            check.setStyle("-fx-font-weight: bold");
            hbox.setPadding(new Insets(5, 0, 5, 15));
        } else {
            hbox.setPadding(new Insets(5, 0, 5, 25));
        }

        if (loopIndex % 2 != 0) {
            hbox.setStyle("-fx-background-color: #f5f5f5");
        }

        flowPane.getChildren().add(hbox);
    }

    /**
     * A category row is recognised by its null category label; toggling it sets every item row
     * whose category label equals the category's text. Those item toggles call back here but stop
     * at once, since item rows carry a category, so the cascade is one level deep. Ticking an item
     * here does not change its category row.
     */
    public void checkUncheckLoop(CheckBox check, boolean b) {
        HBox hbox = (HBox) check.getParent();
        Label categoryLbl = (Label) hbox.getChildren().get(2);
        if (categoryLbl.getText() == null) {
            for (Node node : flowPane.getChildren()) {
                HBox itemHbox = (HBox) node;
                CheckBox itemCheck = (CheckBox) itemHbox.getChildren().get(0);
                Label itemCategoryLbl = (Label) itemHbox.getChildren().get(2);
                if (itemCategoryLbl.getText() != null && itemCategoryLbl.getText().equals(check.getText())) {
                    itemCheck.setSelected(b);
                }
            }
        }
    }

    /**
     * Makes sure a placeholder promotion with key "0" and text -Select- exists, then refills the
     * combo from promoListCombo and clears the preview labels; promoComboAction treats the
     * -Select- text as no choice.
     */
    private void promoComboLoad() {
        Capromotion cpSelectOption = capromotionService.getSelectOption();
        if (cpSelectOption == null) {
            Capromotion capromotion = new Capromotion();
            capromotion.setCapromotionPK(new CapromotionPK(ResourcesData.ZID.intValue(), "0"));
            capromotion.setXdesc("-Select-");
            capromotion.setZactive("1");
            capromotionService.save(capromotion);
        }
        promoCombo.getItems().removeAll(promoCombo.getItems());
        ObservableList<Capromotion> promoComboList
                = FXCollections.observableArrayList(
                        capromotionService.promoListCombo()
                );
        promoCombo.setItems(promoComboList);
        labelValueReset();
    }

    /**
     * Replaces the list contents and installs a cell factory that shows each promotion's name and
     * running status: "9" Comming Soon, "1" Running, "0" Stopped, any other code an empty status.
     * Inactive promotions (zactive "0") are drawn in grey; both branches use bold text.
     */
    public void loadPromos() {
        try {
            promos = FXCollections.observableArrayList(capromotionService.getPromotions());
            promoListView.setItems(promos);
            promoListView.setCellFactory(new Callback<ListView<Capromotion>, ListCell<Capromotion>>() {
                @Override
                public ListCell<Capromotion> call(ListView<Capromotion> param) {
                    ListCell<Capromotion> cell = new ListCell<Capromotion>() {
                        @Override
                        public void updateItem(Capromotion item, boolean empty) {
                            super.updateItem(item, empty);
                            if (item != null && !empty) {
                                if (item.getZactive().equals("0")) {
                                    String runnStatus = "";
                                    if (item.getXstatus().equals("9")) {
                                        runnStatus = "Comming Soon";
                                    } else if (item.getXstatus().equals("1")) {
                                        runnStatus = "Running";
                                    } else if (item.getXstatus().equals("0")) {
                                        runnStatus = "Stopped";
                                    }
                                    setText(item.getXdesc() + "        " + runnStatus);
                                    setStyle("-fx-text-fill: #cbcbcb;" + "-fx-font-weight: bold;");
                                } else {
                                    String runnStatus = "";
                                    if (item.getXstatus().equals("9")) {
                                        runnStatus = "Comming Soon";
                                    } else if (item.getXstatus().equals("1")) {
                                        runnStatus = "Running";
                                    } else if (item.getXstatus().equals("0")) {
                                        runnStatus = "Stopped";
                                    }
                                    setText(item.getXdesc() + "        " + runnStatus);
                                    setStyle("-fx-font-weight: bold;");
                                }
                            } else {
                                // Cells are reused, so an empty cell must clear its text or it
                                // would keep showing an earlier promotion.
                                setText(null);
                            }
                        }
                    };

                    return cell;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only category rows; their own listeners then pass the change to each item through
     * checkUncheckLoop. A category already in the target state fires no change, and its items are
     * left as they are.
     */
    private void selectAllCheckPropertyListener() {
        selectallcheck.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                for (Node node : flowPane.getChildren()) {
                    HBox hbox = (HBox) node;
                    CheckBox check = (CheckBox) hbox.getChildren().get(0);
                    Label categoryLbl = (Label) hbox.getChildren().get(2);
                    if (categoryLbl.getText() == null) {
                        check.setSelected(true);
                    }
                }
            } else {
                for (Node node : flowPane.getChildren()) {
                    HBox hbox = (HBox) node;
                    CheckBox check = (CheckBox) hbox.getChildren().get(0);
                    Label categoryLbl = (Label) hbox.getChildren().get(2);
                    if (categoryLbl.getText() == null) {
                        check.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * Checks in order and stops at the first failure with an alert: name, start date, end date,
     * then times, discount type and amount. With the time window flagged both times are needed;
     * without it, a start time alone is refused, while an end time alone passes and saveBtnAction
     * fills the start with 00:00.
     */
    private boolean validationCheck() {
        try {
            if (promoNameTF.getText().isEmpty()) {
                mfc.showAlert("Name required!", "Please, give a promotion name.");
                return false;
            }
            if (fromDateTF.getValue() == null) {
                mfc.showAlert("No date parameters has been passed!", "Please, pass parameters properly.");
                return false;
            }

            if (toDateTF.getValue() == null) {
                mfc.showAlert("Expiry Date Not Found!", "Please Insert Expiry Date.");
                return false;
            }

            if (particularTimeCheck.isSelected()) {
                if (fromTimeTF.getValue() == null) {
                    mfc.showAlert("Start Time Not Found!", "Please Insert Start Time.");
                    return false;
                }
                if (toTimeTF.getValue() == null) {
                    mfc.showAlert("End Time Not Found!", "Please Insert End Time.");
                    return false;
                }
            } else {

                if (fromTimeTF.getValue() != null && toTimeTF.getValue() == null) {
                    mfc.showAlert("End Time Not Found!", "Please Insert End Time.");
                    return false;
                }
            }

            // An empty discount becomes 0.00 and then fails the zero check below, so the field
            // shows 0.00 after the alert.
            if (discountTF.getText().isEmpty()) {
                discountTF.setText("0.00");
            }
            if (discountTypeCombo.getSelectionModel().getSelectedItem().contains("-Select-")) {
                mfc.showAlert("Unable to save!!", "Please, select a discount type.");
                return false;
            }
            // Text that filterNumber admits but parseDouble rejects, such as a lone ".", lands in
            // the catch and returns false with no alert.
            if (Double.parseDouble(discountTF.getText()) == 0) {
                mfc.showAlert("Discount can't be zero!!", "Please, insert discount.");
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Loads the clicked promotion into the header form and switches the form to Update mode. Dates
     * are rebuilt from the first ten characters of their toString and times from the whole
     * toString, so the entity's Date values must print as yyyy-MM-dd and HH:mm:ss; otherwise
     * parsing throws before any field is set and the form is left unchanged.
     */
    @FXML
    private void promoSelectListner(MouseEvent event) throws ParseException {
        try {
            selectedPromoNo = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getCapromotionPK().getXpromono();
            String discType = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXdisctype();
            BigDecimal disc = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXdisc();
            Date effDate = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXdateeff();
            Date expDate = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXdateexp();
            Date startTime = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXstarttime();
            Date endTime = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXendtime();
            String particularTime = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXtype();
            String promoName = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXdesc();
            String activeStatus = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getZactive();
            runningStatus = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXstatus();
            String promoColor = promoListView.getItems().get(promoListView.getSelectionModel().getSelectedIndex()).getXcolor();

            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate dateeff = LocalDate.parse(effDate.toString().substring(0, 10), df);
            LocalDate dateexp = LocalDate.parse(expDate.toString().substring(0, 10), df);

            LocalTime st = LocalTime.parse(startTime.toString());
            LocalTime et = LocalTime.parse(endTime.toString());

            discountTypeCombo.getSelectionModel().select(discType);
            discountTF.setText(disc.toString());
            fromDateTF.setValue(dateeff);
            toDateTF.setValue(dateexp);
            promoNameTF.setText(promoName);
            promoColorPicker.setValue(Color.web(promoColor));

            if (activeStatus.equals("1")) {
                promoStatusCheck.setSelected(true);
            } else {
                promoStatusCheck.setSelected(false);
            }

            if (particularTime.equals("1")) {
                particularTimeCheck.setSelected(true);
                fromTimeTF.setValue(st);
                toTimeTF.setValue(et);
            } else {
                particularTimeCheck.setSelected(false);
                // A promotion without a flagged window that was stored with the all-day defaults
                // 00:00 to 23:59 shows empty time pickers, matching how saveBtnAction filled them;
                // any other times are shown as stored.
                if (startTime.toString().equals("00:00:00") && endTime.toString().equals("23:59:00")) {
                    fromTimeTF.setValue(null);
                    toTimeTF.setValue(null);
                } else {
                    fromTimeTF.setValue(st);
                    toTimeTF.setValue(et);
                }
            }
            saveBtn.setText("Update");
        } catch (Exception e) {
        }
    }

    /**
     * Swaps which pane of promoStackPane is on top: when the header pane sits at index 1 it is
     * sent back, otherwise it is brought forward. The button text names the view the next click
     * will show.
     */
    @FXML
    private void setPromoViewBtnAction(MouseEvent event) {

        if (promoStackPane.getChildren().indexOf(promoHeaderAnchor) == 1) {
            promoHeaderAnchor.toBack();
            setPromoViewBtn.setText("Promotion Header");
        } else {
            promoHeaderAnchor.toFront();
            setPromoViewBtn.setText("Promotion Detail");
        }
    }

    /**
     * Clears the grid first, so ticks from the previous promotion are removed. For a real
     * promotion it caches the fields for saveDetailBtnAction, fills the preview, ticks each item
     * already linked to it, and lets checkAllItemsSelectedOrNot tick categories whose items are
     * all linked.
     */
    @FXML
    private void promoComboAction(ActionEvent event) {
        try {
            checkboxSelectionReset();

            String txt = promoCombo.getSelectionModel().getSelectedItem().getXdesc();
            if (txt.equals("-Select-")) {
                labelValueReset();
                saveDetailBtn.setDisable(true);

            } else {
                saveDetailBtn.setDisable(false);

                selectedXpromono = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getCapromotionPK().getXpromono();
                selectedXdisctype = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXdisctype();
                selectedXdisc = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXdisc();
                selectedXdateeff = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXdateeff();
                selectedXdateexp = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXdateexp();
                selectedXstarttime = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXstarttime();
                selectedXendtime = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXendtime();
                selectedXstatus = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXstatus();
                selectedZactive = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getZactive();
                String selectedPromoColor = promoCombo.getItems().get(promoCombo.getSelectionModel().getSelectedIndex()).getXcolor();


                preDiscType.setText(selectedXdisctype);
                preDiscAmt.setText(selectedXdisc.toString());
                preEffDateTime.setText(selectedXdateeff.toString());
                preExpDateTime.setText(selectedXdateexp.toString());
                preStartTime.setText(selectedXstarttime.toString());
                preEndTime.setText(selectedXendtime.toString());
                colorCircle.setFill(Paint.valueOf(selectedPromoColor));

                if (selectedZactive.equals("1")) {
                    preActive.setText("Yes");
                } else if (selectedZactive.equals("0")) {
                    preActive.setText("No");
                } else {
                    preActive.setText("Not Set");
                }

                if ("1".equals(selectedXstatus)) {
                    preStatus.setText("Running");
                } else if ("0".equals(selectedXstatus)) {
                    preStatus.setText("Stopped");
                } else {
                    // Any status other than "1" or "0", including the "9" set on save, previews as
                    // Comming.
                    preStatus.setText("Comming");
                }

                promoDetails = capromotiondetailService.getPromotionDetails(selectedXpromono);

                // The detail button text shows whether rows exist; either way saveDetailBtnAction
                // deletes and rewrites them.
                if (promoDetails.isEmpty()) {
                    saveDetailBtn.setText("Save");
                    checkboxSelectionReset();
                } else {
                    saveDetailBtn.setText("Update");
                    List<String> categoryList = new ArrayList<>();
                    // A category is added once per linked item, so its count in the list equals
                    // the number of its ticked items.
                    for (Capromotiondetail pd : promoDetails) {
                        for (Node node : flowPane.getChildren()) {
                            HBox hbox = (HBox) node;
                            CheckBox check = (CheckBox) hbox.getChildren().get(0);
                            Label xitemLbl = (Label) hbox.getChildren().get(1);
                            Label categoryLbl = (Label) hbox.getChildren().get(2);
                            if (xitemLbl.getText() != null) {
                                if (xitemLbl.getText().equals(pd.getXitem())) {
                                    check.setSelected(true);
                                    categoryList.add(categoryLbl.getText());
                                }
                            }

                        }
                    }
                    checkAllItemsSelectedOrNot(categoryList);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts ticked items per category and ticks a category row only when the count equals the
     * size recorded by loadAllItems. Example: Drinks built with 3 items is stored as "3"; three
     * linked drink items give a count of 3, its string matches and the Drinks row is ticked, while
     * two give "2" and the row stays clear. Ticking the row re-ticks its items through
     * checkUncheckLoop, which changes nothing since all are already ticked.
     */
    public void checkAllItemsSelectedOrNot(List<String> categoryList) {
        Map<String, Long> categoriesCounts = categoryList.stream()
                .collect(Collectors.groupingBy(e -> e, Collectors.counting()));
        for (String key : categoriesCounts.keySet()) {
            if (String.valueOf(categoriesCounts.get(key)).equals(categoryWiseItemSizeMap.get(key))) {
                for (Node node : flowPane.getChildren()) {
                    HBox hbox = (HBox) node;
                    CheckBox check = (CheckBox) hbox.getChildren().get(0);
                    Label categoryLbl = (Label) hbox.getChildren().get(2);
                    if (categoryLbl.getText() == null) {
                        if (check.getText().equals(key)) {
                            check.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the detail rows of the promotion chosen in promoCombo: it deletes the old rows,
     * then saves one row per ticked item, numbered 1, 2, 3 in grid order, each carrying the
     * header's discount type and amount. Category rows are skipped by their null item code. A
     * failed delete is printed and the inserts still run; a failed insert is ignored and its row
     * number is not reused.
     */
    @FXML
    private void saveDetailBtnAction(ActionEvent event) {
        int row = 0;

        try {
            capromotiondetailService.deletePromotionDetails(selectedXpromono);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Node node : flowPane.getChildren()) {
            HBox hbox = (HBox) node;
            CheckBox check = (CheckBox) hbox.getChildren().get(0);
            Label xitemLbl = (Label) hbox.getChildren().get(1);
            if (check.isSelected()) {
                if(xitemLbl.getText() != null){
                    try {
                        row++;
                        Capromotiondetail capromotiondetail = new Capromotiondetail();
                        capromotiondetail.setCapromotiondetailPK(new CapromotiondetailPK(ResourcesData.ZID.intValue(), selectedXpromono, row));
                        capromotiondetail.setXdisctype(selectedXdisctype);
                        capromotiondetail.setXdisc(selectedXdisc);
                        capromotiondetail.setXshopno(ResourcesData.SHOP);
                        capromotiondetail.setXitem(xitemLbl.getText());
                        capromotiondetailService.save(capromotiondetail);
                    } catch (Exception e) {
                    }
                }

            }
        }

        checkboxSelectionReset();
        promoCombo.getSelectionModel().selectFirst();
    }

    private void makeSureItemAlreadyHasNotAddedToAnotherPromotion() {
    }

    // Toggles the select-all box so its listener fires and unchecks every category
    public void checkboxSelectionReset() {
        if (selectallcheck.isSelected()) {
            selectallcheck.setSelected(false);
        } else {
            selectallcheck.setSelected(true);
            selectallcheck.setSelected(false);
        }
    }

    /**
     * Blanks the preview of the combo promotion, restores the default colour dot and returns the
     * detail button to Save.
     */
    public void labelValueReset() {
        preDiscType.setText("");
        preDiscAmt.setText("");
        preEffDateTime.setText("");
        preExpDateTime.setText("");
        preStartTime.setText("");
        preEndTime.setText("");
        preActive.setText("");
        preStatus.setText("");
        colorCircle.setFill(Paint.valueOf("#F2994A"));
        saveDetailBtn.setText("Save");
    }

    /**
     * Turns a vertical wheel movement into horizontal scrolling of the pane, scaled by the flow
     * pane width. Example: a deltaY of -40 with a 2000px flow pane adds 40*10/2000 = 0.2 to
     * Hvalue, moving right; events with a non-zero deltaX are not changed here.
     */
    public void scrollHorizontally(ScrollPane scrollPane) {
        scrollPane.setOnScroll((event) -> {
            if (event.getDeltaX() == 0 && event.getDeltaY() != 0) {
                scrollPane.setHvalue(
                        scrollPane.getHvalue() - event.getDeltaY() * 10 / flowPane.getWidth());
            }
        });
    }

    /**
     * Reverts any edit that would leave text other than digits with at most one decimal point.
     * Example: 12.5 and an empty field are kept, while typing a second point or a minus sign
     * restores the previous text. Setting oldValue fires the listener again, and it is accepted
     * because it already passed.
     */
    private void filterNumber(TextField tf) {
        try {
            tf.textProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue != null && !newValue.matches("\\d*(\\.\\d*)?")) {
                    tf.setText(oldValue);
                }
            });
        } catch (Exception e) {
        }
    }
    
}
