/*
 * Fills the token view when it loads, showing the bill's Xfield as the token number, the business
 * name from bsc.business, a timestamp and the table number. On a reprint, the invoice number,
 * table and time come from BillsController's invNo, tableNo and zutime. Otherwise the transaction
 * number and table come from the POS controller and the time is now.
 */
package com.ixneza.controller;

import com.ixneza.HelperClass;
import com.ixneza.bean.Opdoheader;
import com.ixneza.bean.Zbusiness;
import com.ixneza.service.OpdoheaderService;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

/**
 * FXML Controller class
 */
@Controller
public class TokenController implements Initializable {

    @FXML
    private Label tokenNoLbl;

    @Autowired
    POSController posc;

    @Autowired
    HelperClass helperClass;

    @Autowired
    BillsController bc;

    @Autowired
    BusinessSettingsController bsc;
    @Autowired
    MainFrameController mfc;

    @Autowired
    OpdoheaderService opdoheaderService;

    @FXML
    private AnchorPane rootAnchor;
    @FXML
    private VBox parentVBox;
    @FXML
    private Label businessNameLbl;
    @FXML
    private Label dateLbl;
    @FXML
    private HBox tableNoHbox;
    @FXML
    private Label tableNoLbl;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        String trnno = null;

        // The reprint flag picks which controller's invoice number and table feed the token.
        if (mfc.reprint) {

            trnno = bc.invNo;
            tableNoLbl.setText(bc.tableNo);

        } else {

            trnno = posc.trnno;
            tableNoLbl.setText(posc.tableNo);
        }

        // Without tables, the whole table row is removed from the layout, not just left empty.
        if (!mfc.hasTable) {

            parentVBox.getChildren().remove(tableNoHbox);
        }

        // Without a transaction number, no bill is loaded and the token label keeps its FXML text.
        if (trnno != null) {

            Opdoheader bill = opdoheaderService.getOpheader(trnno);

            tokenNoLbl.setText(bill.getXfield());

        }

        Zbusiness zb = bsc.business;

        businessNameLbl.setText(zb.getZorg());

        String date = "";
        // The pattern gives a 12-hour clock with an AM/PM marker, as in "05:30 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");

        if (mfc.reprint) {

            date = sdf.format(bc.zutime);

        } else {

            date = sdf.format(new Date());
        }

        dateLbl.setText(date);

    }

}
