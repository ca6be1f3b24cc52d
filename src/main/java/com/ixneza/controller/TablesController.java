/*
 * Builds a grid of numbered table buttons and keeps their colours in step with the database while
 * the screen is open. initialize reads the sign-in record, keeps its login day as openingday and
 * queues createTableBtns; a one-second schedule then runs updateTableStatus. That method marks
 * tables that hold a bill with the green-bg class, marks tables in use by a terminal with
 * orange-bg plus a " Terminal <id>" caption, and writes the free-table count to the main frame.
 * Clicking a button hands the table number to the POS screen unless another terminal holds it.
 * Every lookup of a button by table number relies on button n sitting at index n-1 of flowPane.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.ixneza.HelperClass;
import com.ixneza.bean.Opdodetail;
import com.ixneza.bean.Opdoheader;
import com.ixneza.bean.Oppossigninlog;
import com.ixneza.service.OpdodetailService;
import com.ixneza.service.OpdoheaderService;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.util.MyHandler;
import com.ixneza.util.ResourcesData;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;

@EnableScheduling
@Controller
public class TablesController implements Initializable {

    @FXML
    private AnchorPane root;

    @FXML
    private FlowPane flowPane;

    /**
     * POS controller whose tableNoLbl, tableNo and listAnchorPane are written when a table is
     * chosen.
     */
    @Autowired
    POSController posc;
    /**
     * Used here for opdefTable, hasTable, the pos node, showAlert and tableFreeCounterLbl.
     */
    @Autowired
    MainFrameController mfc;

    @Autowired
    OpdoheaderService opdoheaderService;
    @Autowired
    OpdodetailService opdodetailService;

    @Autowired
    OpposSigninLogService opposSigninLogService;

    /**
     * Sign-in record read once in initialize; only its login time is used in this class.
     */
    Oppossigninlog oppossigninlog;

    /**
     * Held bills for the opening-day-to-today range, replaced on every status pass.
     */
    private ObservableList<Opdoheader> bills;
    private ObservableList<Opdodetail> billDetails;

    @Autowired
    HelperClass helperClass;

    /**
     * Set to the table's number when the user reopens a table whose caption names this
     * terminal; stays null until then.
     */
    private String currentTable;

    @FXML
    private StackPane stackPane;
    @FXML
    private ImageView tableIcon;
    /**
     * Start of the held-bill date range; keepCheckingTablesStatus does nothing while this is null,
     * that is, before initialize has run.
     */
    private String openingday;

    /**
     * A field rather than a local because the forEach lambda in updateTableStatus increments it
     * and the runLater lambdas read it later; it is reset to 0 at the start of each count.
     */
    int tablesFree = 0;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        tableIcon.setImage(new Image("images/restaurant-table.png"));

        // signInStatus must return a record here, otherwise getZlogintime throws and initialize
        // stops before the buttons are queued.
        oppossigninlog = opposSigninLogService.signInStatus();

        // Only the day is kept, so held bills are matched from the start of the login day onward.
        openingday = new SimpleDateFormat("yyyy-MM-dd").format(oppossigninlog.getZlogintime());

        // Button creation is queued to run on the FX thread after initialize returns, rather than
        // inline.
        Platform.runLater(() -> createTableBtns());

    }

    /**
     * Rebuilds one button per table. Each button's label graphic also serves as the occupancy
     * marker: empty means the table is free, and " Terminal <id>" means a terminal holds it.
     */
    private void createTableBtns() {

        // Clearing first keeps a rebuild from appending a second set of buttons after the first.
        flowPane.getChildren().clear();

        // When opdefTable is null no buttons are created; later index lookups on the empty pane
        // throw and are caught by their callers.
        if (mfc.opdefTable != null) {

            // Button i is labelled i+1, so 12 tables give buttons "1" to "12" at indices 0 to 11.
            int numberOfTables = mfc.opdefTable.getXlength();

            for (int i = 0; i < numberOfTables; i++) {

                Label terminalLbl = new Label();

                JFXButton tableBtn = new JFXButton(String.valueOf(i + 1), terminalLbl);

                tableBtn.setPrefHeight(100);
                tableBtn.setPrefWidth(200);

                // The terminal caption is drawn to the right of the large table number.
                tableBtn.setContentDisplay(ContentDisplay.RIGHT);

                tableBtn.setStyle("-fx-font-size: 36px; -fx-font-weight: bold;");

                terminalLbl.setStyle("-fx-font-size: 12px; -fx-font-weight: bold;");

                tableBtn.getStyleClass().add("box-shadow");

                flowPane.getChildren().add(tableBtn);

                // MyHandler receives two callbacks, one that prints "Dragged" and one that runs
                // the selection logic below; which mouse events reach each callback is decided
                // inside MyHandler.
                tableBtn.addEventHandler(MouseEvent.ANY,new MyHandler(e-> System.out.println("Dragged"),
                                e -> {

                                    // The button text is the table number, so "7" selects table 7.
                                    int tableNo = Integer.parseInt(tableBtn.getText());

                                    try {

                                        Label text = (Label) tableBtn.getGraphic();

                                        String txt = text.getText();

                                        // An empty caption means no terminal holds the table, so
                                        // it is taken without a check.
                                        if (txt.isEmpty()) {

                                            try {

                                                // Records this table as current for the sign-in; a
                                                // failure is ignored so the POS screen still
                                                // switches.
                                                opposSigninLogService.updateCurrentTable(tableNo);

                                            } catch (Exception ex) {

                                            }

                                            // The POS screen gets the table, is brought to the
                                            // front, and its list pane takes focus for input.
                                            posc.tableNoLbl.setText("Table #" + tableBtn.getText());

                                            posc.tableNo = tableBtn.getText();

                                            mfc.pos.toFront();

                                            posc.listAnchorPane.requestFocus();
                                        } else {

                                            // label text is " Terminal <id>"
                                            String terminal = text.getText().substring(10);

                                            // The ten characters of " Terminal " were cut off
                                            // above, so " Terminal 3" yields "3". A match with
                                            // this machine's terminal means it already holds the
                                            // table and may reopen it.
                                            if (ResourcesData.TERMINAL.equals(terminal)) {

                                                currentTable = tableBtn.getText();

                                                try {

                                                    opposSigninLogService.updateCurrentTable(tableNo);

                                                } catch (Exception ex) {

                                                }

                                                posc.tableNoLbl.setText("Table #" + tableBtn.getText());

                                                posc.tableNo = tableBtn.getText();

                                                mfc.pos.toFront();

                                                posc.listAnchorPane.requestFocus();

                                            } else {

                                                // Any other terminal keeps the table; the alert
                                                // names it and the POS screen is left unchanged.
                                                String heading = "Already Engaged !";

                                                String body = "Table Engaged To Terminal :" + terminal;

                                                mfc.showAlert(heading, body);
                                            }

                                        }

                                    } catch (Exception ex) {

                                    }

                                }));

            }
        }


    }

    /**
     * Resets the current table in the sign-in log, then blanks the caption of the button at index
     * currentTable - 1, the table this terminal last reopened. Any exception, for example a null
     * currentTable or an index outside the pane, is swallowed after resetCurrentTable has
     * already run.
     */
    public void clearCurrentTableBtnSelection() {

        try {

            opposSigninLogService.resetCurrentTable();

            int t = Integer.parseInt(currentTable);

            JFXButton tableBtn = (JFXButton) flowPane.getChildren().get(t - 1);

            Label text = (Label) tableBtn.getGraphic();

            text.setText("");

        } catch (Exception e) {

        }

    }

    public void updateTableStatus() {

        try {

            // Today's date is the end of the held-bill range.
            String toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // Loads bills with status "Hold" dated from openingday through today.
            bills = FXCollections.observableArrayList(opdoheaderService.getOpheaderByDateNStatus("Hold", openingday, toDate, "1"));

            // The UI set holds what is green now and the DB set holds what should be green; their
            // difference is un-greened below.
            Set<Integer> currentTablesOnUI = new HashSet<>();
            Set<Integer> currentTablesOnDB = new HashSet<>();

            flowPane.getChildren().forEach((node) -> {

                // The class list is matched through its toString text, so any class name
                // containing "green-bg" also counts.
                if (node.getStyleClass().toString().contains("green-bg")) {

                    JFXButton btn = (JFXButton) node;

                    currentTablesOnUI.add(Integer.parseInt(btn.getText()));
                }

            });

            for (Opdoheader op : bills) {

                // Xcheaker holds the table number as text, so "4" maps to button index 3; bills
                // without it are skipped.
                if (op.getXcheaker() != null) {

                    int tableNo = Integer.parseInt(op.getXcheaker());

                    JFXButton tableBtn = (JFXButton) flowPane.getChildren().get(tableNo - 1);

                    currentTablesOnDB.add(Integer.parseInt(tableBtn.getText()));

                    // The class is added again on each pass for a table still on hold, so the list
                    // can hold repeats; removeAll below drops every copy at once.
                    tableBtn.getStyleClass().add("green-bg");

                    // The handler is replaced on every pass and captures this bill. If two held
                    // bills name the same table, the one later in the list ends up on the button.
                    tableBtn.setOnAction(event -> {

                        String invNo = op.getXdornum();

                        billDetails = FXCollections.observableArrayList(opdodetailService.getBillDetailsByInvNo(invNo));

                        posc.setHoldBill(op, billDetails);

                    });
                }

            }

            // With green tables {2, 5} on screen and only table 5 in the bills, table 2 loses its
            // green class.
            Set<Integer> differenceOnUI = new HashSet<>();
            differenceOnUI.addAll(currentTablesOnUI);
            differenceOnUI.removeAll(currentTablesOnDB);

            for (Integer ui : differenceOnUI) {

                JFXButton tableBtn = (JFXButton) flowPane.getChildren().get(ui - 1);

                tableBtn.getStyleClass().removeAll("green-bg");
                tableBtn.setOnAction(null);

            }

            Set<Integer> orangeTablesOnUI = new HashSet<>();
            Set<Integer> orangeTablesOnDB = new HashSet<>();

            flowPane.getChildren().forEach((node) -> {

                if (node.getStyleClass().toString().contains("orange-bg")) {

                    JFXButton btn = (JFXButton) node;

                    orangeTablesOnUI.add(Integer.parseInt(btn.getText()));
                }

            });

            // Each returned sign-in record with a non-null Xrow marks that table as in use by its
            // terminal.
            List<Oppossigninlog> orangeTables = opposSigninLogService.getCurrentTables();

            for (Oppossigninlog ot : orangeTables) {

                if (ot.getXrow() != null) {

                    JFXButton tableBtn = (JFXButton) flowPane.getChildren().get(ot.getXrow() - 1);

                    orangeTablesOnDB.add(Integer.parseInt(tableBtn.getText()));

                    tableBtn.getStyleClass().add("orange-bg");

                    Label text = (Label) tableBtn.getGraphic();

                    // This is the caption that the click handler in createTableBtns parses with
                    // substring(10).
                    text.setText(" Terminal " + ot.getOppossigninlogPK().getXterminal());
                }

            }

            Set<Integer> differenceOnOrangeUI = new HashSet<>();
            differenceOnOrangeUI.addAll(orangeTablesOnUI);
            differenceOnOrangeUI.removeAll(orangeTablesOnDB);

            // The caption is cleared as well as the class, so the table becomes selectable again
            // without a terminal check.
            for (Integer ui : differenceOnOrangeUI) {

                JFXButton tableBtn = (JFXButton) flowPane.getChildren().get(ui - 1);

                tableBtn.getStyleClass().removeAll("orange-bg");

                Label text = (Label) tableBtn.getGraphic();

                text.setText("");

            }

            // A table counts as free only when it carries neither class.
            tablesFree = 0;

            flowPane.getChildren().forEach((node) -> {

                if (!node.getStyleClass().toString().contains("green-bg") && !node.getStyleClass().toString().contains("orange-bg")) {

                    tablesFree++;

                }

            });

            // Single-digit counts are zero-padded: 7 shows as "07" and 12 shows as "12".
            if (String.valueOf(tablesFree).length() == 1) {

                // The lambda reads tablesFree when it runs, not when it is queued.
                Platform.runLater(() -> {

                    String str = String.valueOf(tablesFree);

                    mfc.tableFreeCounterLbl.setText("0" + str);

                });

            } else {

                Platform.runLater(() -> {

                    String str = String.valueOf(tablesFree);

                    mfc.tableFreeCounterLbl.setText(str);

                });

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * fixedDelay waits a second after each run finishes. Nothing is queued while tables are off or
     * before initialize has set openingday.
     */
    @Scheduled(fixedDelay = 1000)
    private void keepCheckingTablesStatus() {

        if (mfc.hasTable && openingday != null) {

            Platform.runLater(() -> updateTableStatus());

        }

    }

    /**
     * Every three minutes, strips both classes from all buttons; the next one-second pass adds
     * back the ones still backed by the database. Captions and action handlers are left as they
     * are.
     */
    @Scheduled(fixedDelay = 180000)
    private void refreshClasses() {

        if (mfc.hasTable) {

            try {

                Platform.runLater(() -> flowPane.getChildren().forEach((node) -> {

                    if (node.getStyleClass().toString().contains("green-bg")) {

                        node.getStyleClass().removeAll("green-bg");

                    }
                    if (node.getStyleClass().toString().contains("orange-bg")) {

                        node.getStyleClass().removeAll("orange-bg");
                    }

                }));

            } catch (Exception e) {

            }

        }

    }

    @FXML
    private void releaseTableAction(ActionEvent event) {

        clearCurrentTableBtnSelection();

    }

    /**
     * A table number of "0" tells the POS screen that no table is chosen; any table held by this
     * terminal is then released.
     */
    @FXML
    private void noTableSelectionAction(ActionEvent event) {

        posc.tableNoLbl.setText("Select Table");

        posc.tableNo = "0";

        mfc.pos.toFront();

        posc.listAnchorPane.requestFocus();

        clearCurrentTableBtnSelection();

    }

}
