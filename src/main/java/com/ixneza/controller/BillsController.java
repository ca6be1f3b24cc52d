/*
 * Today's bills; reprints the token of the chosen one.
 */
package com.ixneza.controller;

import com.ixneza.bean.Opdoheader;
import com.ixneza.config.StageManager;
import com.ixneza.service.OpdoheaderService;
import com.ixneza.view.FxmlView;

import java.net.URL;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ListView;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;

@Controller
public class BillsController implements Initializable {

    @FXML
    private ListView<Opdoheader> billsListView;

    /**
     * mfc is the shared main-frame controller bean, so its reprint flag and print method are the
     * same ones the main screen uses.
     */
    @Autowired
    OpdoheaderService opdoheaderService;
    @Autowired
    MainFrameController mfc;
    /**
     * Lazy because StageManager is a lazy bean made from the primary stage; a proxy is injected
     * until first use.
     */
    @Autowired
    @Lazy
    StageManager stageManager;

    /**
     * These public fields are set just before the token view is built, for code that prints the
     * token to read; afterwards they still hold the last reprinted bill.
     */
    public String invNo;
    public String tableNo;
    public Date zutime;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs each time the view is loaded, so the list shows today's bills as they stood when
        // the window opened.
        billsListView.setItems(FXCollections.observableArrayList(opdoheaderService.todaysBills()));
    }

    @FXML
    private void reprintBtnAction(ActionEvent event) {
        Opdoheader bill = billsListView.getSelectionModel().getSelectedItem();
        // With nothing selected the button does nothing.
        if (bill != null) {
            invNo = bill.getXdornum();
            tableNo = bill.getXcheaker();
            zutime = bill.getZutime();
            // reprint is true only while this print runs and is put back to false right after, so
            // ordinary printing is not marked as a reprint.
            mfc.reprint = true;
            mfc.print(stageManager.getPrintableView(FxmlView.TOKEN));
            mfc.reprint = false;
        }
    }
}
