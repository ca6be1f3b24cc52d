/*
 * The POS pane: the customer and table picked for the sale, a held bill's lines, and the buttons
 * to Customers, Tables and the token print.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.ixneza.bean.Caitem;
import com.ixneza.bean.Opdodetail;
import com.ixneza.bean.Opdoheader;
import com.ixneza.config.StageManager;
import com.ixneza.service.CaitemService;
import com.ixneza.view.FxmlView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.AnchorPane;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;

/**
 * Spring bean; its buttons raise views that MainFrameController creates in its initialize, so they
 * work only once the main frame has loaded.
 */
@Controller
public class POSController implements Initializable {

    @FXML
    public Label customerLbl;
    @FXML
    public JFXButton dueBtn;
    @FXML
    public AnchorPane listAnchorPane;
    @FXML
    public Label tableNoLbl;
    @FXML
    private Label trnnoLbl;
    /**
     * Shows the very list handed to setHoldBill, so later changes to that list appear here.
     */
    @FXML
    private ListView<Opdodetail> linesListView;

    @Autowired
    CaitemService caitemService;
    @Autowired
    MainFrameController mfc;
    @Autowired
    @Lazy
    StageManager stageManager;

    public double dueAmount;
    public String tableNo;
    public String trnno;
    /**
     * Filled once in initialize from every item with zactive "1", set menus included; items added
     * later are not in it until initialize runs again.
     */
    public ObservableList<Caitem> allItemsWithSetMenuItems;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        allItemsWithSetMenuItems = FXCollections.observableArrayList(caitemService.allItemsWithSetMenuItems());
    }

    /**
     * trnno comes from the bill's xdornum and the table number from its xcheaker, so an xcheaker
     * of "4" shows "Table #4".
     */
    public void setHoldBill(Opdoheader bill, ObservableList<Opdodetail> lines) {
        trnno = bill.getXdornum();
        tableNo = bill.getXcheaker();
        tableNoLbl.setText("Table #" + tableNo);
        trnnoLbl.setText(trnno);
        linesListView.setItems(lines);
    }

    @FXML
    private void customersBtnAction(ActionEvent event) {
        mfc.customers.toFront();
    }

    @FXML
    private void tablesBtnAction(ActionEvent event) {
        mfc.tables.toFront();
    }

    @FXML
    private void printTokenBtnAction(ActionEvent event) {
        // Goes through MainFrameController.print, so without a printer the token opens in a
        // window.
        mfc.print(stageManager.getPrintableView(FxmlView.TOKEN));
    }
}
