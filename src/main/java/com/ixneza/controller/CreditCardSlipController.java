/*
 * Builds an on-screen slip of the card payments taken during one shift, all inside initialize. The
 * shift record comes from ReportsController when MainFrameController's reprint flag is set, and
 * otherwise from the current sign-in status. Business details come from BusinessSettingsController
 * and the shift count from UserInfoController, so those beans must hold their values before this
 * view loads. The shift's card payments are grouped by card type, and each group gets a title, one
 * row per payment and a subtotal. The subtotals are added into a grand total.
 */
package com.ixneza.controller;

import com.ixneza.HelperClass;
import com.ixneza.bean.Opposmultiplecard;
import com.ixneza.bean.Oppossigninlog;
import com.ixneza.bean.Zbusiness;
import com.ixneza.service.OpdefService;
import com.ixneza.service.OpdoheaderService;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.service.OpposmultiplecardService;

import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

/**
 * FXML Controller class
 */
@Controller
public class CreditCardSlipController implements Initializable {

    @FXML
    private AnchorPane rootAnchor;
    @FXML
    private ImageView logo;
    @FXML
    private Label businessNameLbl;
    @FXML
    private Label addressLbl;
    @FXML
    private Label phnLbl;
    @FXML
    private Label terminalLbl;
    @FXML
    private Label intimeLbl;
    @FXML
    private Label outtimeLbl;
    @Autowired
    OpposSigninLogService opposSigninLogService;
    @Autowired
    OpdoheaderService opdoheaderService;
    Oppossigninlog oppossigninlog;
    @Autowired
    OpposmultiplecardService opposMultipleCardService;

    @Autowired
    BusinessSettingsController bsc;
    @Autowired
    MainFrameController mfc;
    @Autowired
    private UserInfoController uic;
    @Autowired
    OpdefService opdefService;
    @Autowired
    ReportsController rc;
    @FXML
    private Label reprintLbl;
    @Autowired
    HelperClass helperClass;
    @FXML
    private Label totalIncomeAmtLbl1;
    @FXML
    private Label totalIncomeAmtLbl11;
    @FXML
    private Label totalIncomeAmtLbl111;
    @FXML
    private Label grandTotalIAmtLbl;
    @FXML
    private VBox loopItemsVbox;
    @FXML
    private Label cashierLbl;
    @FXML
    private Label shiftLbl;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Placeholder logo; it is replaced further down by the business image or a dummy image.
        Image logoImg = new Image("images/store_logo.PNG");
        logo.setImage(logoImg);
        // Two fixed decimals, e.g. 12.5 is shown as "12.50".
        DecimalFormat df = new DecimalFormat("0.00");

        // Default shift count; a reprint for another date replaces it below.
        int numOfShift = uic.numOfShift;
        reprintLbl.setVisible(false);

        if (mfc.reprint) {
            oppossigninlog = rc.oppossigninlog;

            Date targetDate = oppossigninlog.getXdate();
            Date currentLogInDate = opposSigninLogService.signInStatus().getXdate();

            // For a date other than the current sign-in, the count comes from the report's shift
            // list minus one, e.g. 4 entries give "… of 3".
            if (!targetDate.equals(currentLogInDate)) {
                numOfShift = rc.shifts.size() - 1;
            }
            reprintLbl.setText("Reprint");
            reprintLbl.setVisible(true);

        } else {
            oppossigninlog = opposSigninLogService.signInStatus();
        }

        // The shift code both labels the slip and filters the card query.
        String currentShift = oppossigninlog.getOppossigninlogPK().getXshift();
        Zbusiness zb = bsc.business;
        phnLbl.setText(zb.getXphone());
        terminalLbl.setText(bsc.terminalNo);
        cashierLbl.setText(oppossigninlog.getZemail());
        shiftLbl.setText(currentShift + " of " + numOfShift);

        businessNameLbl.setText(zb.getZorg());
        addressLbl.setText(zb.getXmadd());
        // The logo path is the image folder value joined directly with xshort; when no such file
        // exists, the bundled dummy image is used.
        File file = new File(zb.getXimage() + zb.getXshort());
        if (file.exists()) {
            logo.setImage(new Image(file.toURI().toString()));
        } else {
            logo.setImage(new Image("/images/dummy.png"));
        }

        // Clears earlier rows so only this shift's groups are shown.
        loopItemsVbox.getChildren().clear();
        loopItemsVbox.setStyle("-fx-font-size:10px");

        String starttime = new SimpleDateFormat("dd-MM-yyyy  hh:mm aaa").format(oppossigninlog.getZlogintime());
        String endtime = new SimpleDateFormat("dd-MM-yyyy  hh:mm aaa").format(oppossigninlog.getZlogouttime());

        intimeLbl.setText(starttime);
        outtimeLbl.setText(endtime);

        // The query day is the login time reduced to year-month-day, combined with the shift code.
        String openingday = new SimpleDateFormat("yyyy-MM-dd").format(oppossigninlog.getZlogintime());
        List<Opposmultiplecard> cards = opposMultipleCardService.getXdateCardsByShift(openingday, currentShift);

        // adding elemets in a set
        Set<String> distinct = new HashSet<String>();
        for (Opposmultiplecard cd : cards) {
            distinct.add(cd.getXcardtype());
        }

        // Grand total of all groups; it stays 0 and shows "0.00" when there are no card payments.
        double grandTotal = 0;
        for (String d : distinct) {
            double amt = 0;
            //card header(title) vbox
            Label cardNameLbl = new Label(d);
            HBox underline = new HBox();
            underline.setStyle("-fx-background-color: #000");
            underline.setPrefHeight(1);
            underline.setMaxWidth(115);
            // Group title with a short black rule under it, at most 115 wide.
            VBox cardNameVBox = new VBox(cardNameLbl, underline);
            //card items vbox
            VBox cardItemsVBox = new VBox();
            // Thin black rules placed above and below the subtotal row.
            HBox lineTop = new HBox();
            lineTop.setStyle("-fx-background-color: #000");
            lineTop.setPrefHeight(1);

            HBox lineBottom = new HBox();
            lineBottom.setStyle("-fx-background-color: #000");
            lineBottom.setPrefHeight(1);
            //card subtotal
            Label subTotalOfLbl = new Label("Sub Total of " + d);
            // The subtotal row is 145 for the caption, 5 spacing and 55 for the right-aligned
            // amount, which lines up with the 55-wide amount column of the payment rows.
            subTotalOfLbl.setPrefWidth(145);
            subTotalOfLbl.setAlignment(Pos.CENTER_RIGHT);
            Label subTotalAmtLbl = new Label();
            subTotalAmtLbl.setPrefWidth(55);
            subTotalAmtLbl.setPadding(new Insets(0, 1, 0, 0));
            subTotalAmtLbl.setAlignment(Pos.CENTER_RIGHT);
            HBox subTotalOfHBox = new HBox(subTotalOfLbl, subTotalAmtLbl);
            subTotalOfHBox.setSpacing(5);
            subTotalOfHBox.setStyle("-fx-font-weight: bold");

            VBox subTotalVBox = new VBox(lineTop, subTotalOfHBox, lineBottom);

            // Every payment is scanned again for each type and listed under its own type only.
            for (Opposmultiplecard cd : cards) {
                if (cd.getXcardtype().equals(d)) {

                    Label invNoLbl = new Label(cd.getOpposmultiplecardPK().getXdornum());
                    invNoLbl.setPrefWidth(110);
                    invNoLbl.setStyle("-fx-font-size: 9px");

                    Label cardNoLbl = new Label(cd.getXcardno());
                    cardNoLbl.setPrefWidth(30);
                    cardNoLbl.setAlignment(Pos.CENTER_RIGHT);
                    cardNoLbl.setStyle("-fx-font-size: 9px");

                    // Each payment row shows the amount's own toString, while the sums use its
                    // double value and are shown in df format.
                    Label amtLbl = new Label(cd.getXcardamt().toString());
                    amtLbl.setPrefWidth(55);
                    amtLbl.setPadding(new Insets(0, 1, 0, 0));
                    amtLbl.setAlignment(Pos.CENTER_RIGHT);
                    amtLbl.setStyle("-fx-font-size: 9px");

                    HBox cardItem = new HBox(invNoLbl, cardNoLbl, amtLbl);
                    cardItem.setSpacing(5);
                    cardItemsVBox.getChildren().add(cardItem);
                    amt += cd.getXcardamt().doubleValue();
                }
            }

            // The group is added before the subtotal text is set; the label object is shared, so
            // setting its text afterwards still shows on screen.
            loopItemsVbox.getChildren().addAll(cardNameVBox, cardItemsVBox, subTotalVBox);
            subTotalAmtLbl.setText(df.format(amt));
            grandTotal += amt;

        }

        // Shown with df, e.g. subtotals of 10.00 and 2.50 give "12.50".
        grandTotalIAmtLbl.setText(df.format(grandTotal));

    }

}
