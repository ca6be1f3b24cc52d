/*
 * Main frame: a content stack with POS, Tables and Customers beneath the dashboard, a menu that
 * brings each settings view and the bills and reports lists to the front, alerts, toasts, printing
 * and closing the shift.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXDialog;
import com.jfoenix.controls.JFXDialogLayout;
import com.jfoenix.controls.JFXSnackbar;
import com.jfoenix.controls.JFXSnackbarLayout;
import com.ixneza.bean.Opdef;
import com.ixneza.bean.Oppossigninlog;
import com.ixneza.config.StageManager;
import com.ixneza.service.OpdefService;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.view.FxmlView;

import java.net.URL;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.print.PrinterJob;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;

/**
 * Spring bean shared with other controllers: POSController uses its customers and tables views and
 * print(), and ReportsController uses print() and reprint, which is why these members are public.
 */
@Controller
public class MainFrameController implements Initializable {

    /**
     * Dialogs and toasts are laid over this pane, and closing the shift closes the window that
     * holds it.
     */
    @FXML
    public StackPane rootStackPane;
    /**
     * Holds the POS, Tables, Customers and dashboard views plus the one menu view that show() last
     * requested.
     */
    @FXML
    private StackPane contentStack;
    @FXML
    public Label tableFreeCounterLbl;

    @Autowired
    @Lazy
    StageManager stageManager;
    @Autowired
    OpdefService opdefService;
    @Autowired
    OpposSigninLogService opposSigninLogService;
    @Autowired
    BusinessInfoController bic;
    @Autowired
    UserInfoController uic;
    @Autowired
    TablesController tc;

    /**
     * Kept so the buttons here and in POSController can raise these views with toFront() instead
     * of loading them again.
     */
    public Parent pos;
    public Parent tables;
    public Parent customers;
    /**
     * Null until the first menu click; removing null from the children list changes nothing, so
     * the first show() call only adds.
     */
    private Parent menuView;
    /**
     * Read once in initialize; hasTable is false when the setting row is missing or its zactive is
     * anything but "1", and a later change to the row is not seen here.
     */
    public Opdef opdefTable;
    public boolean hasTable;
    /**
     * True only while ReportsController runs its reprint, so code that builds the card slip during
     * that call can read it.
     */
    public boolean reprint;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        opdefTable = opdefService.tableSetting();
        hasTable = opdefTable != null && "1".equals(opdefTable.getZactive());
        // The dashboard is requested last, so if each call adds its view to contentStack it ends
        // on top, since a StackPane paints later children over earlier ones; its node is not kept.
        customers = stageManager.switchFxmlView(FxmlView.CUSTOMERS, contentStack);
        tables = stageManager.switchFxmlView(FxmlView.TABLES, contentStack);
        pos = stageManager.switchFxmlView(FxmlView.POS, contentStack);
        stageManager.switchFxmlView(FxmlView.DASHBOARD, contentStack);
    }

    public void showAlert(String heading, String body) {
        alert(rootStackPane, heading, body);
    }

    /**
     * Static and package-private so it needs no instance; the dialog covers the given pane and its
     * OK button only closes it.
     */
    static void alert(StackPane stackPane, String heading, String body) {
        JFXDialogLayout content = new JFXDialogLayout();
        content.setHeading(new Text(heading));
        content.setBody(new Text(body));
        JFXDialog dialog = new JFXDialog(stackPane, content, JFXDialog.DialogTransition.CENTER);
        JFXButton button = new JFXButton("OK");
        button.setOnAction(e -> dialog.close());
        content.setActions(button);
        dialog.show();
    }

    public void showToastMessage(String message) {
        // A new snackbar is made on rootStackPane for each message and shows it for three seconds.
        new JFXSnackbar(rootStackPane).fireEvent(new JFXSnackbar.SnackbarEvent(new JFXSnackbarLayout(message), Duration.seconds(3)));
    }

    /**
     * Sends a view to the default printer; where there is none the view is shown in a window.
     */
    public void print(Parent view) {
        // createPrinterJob() returns null when there is no printer, and printPage() returns false
        // when printing fails; both cases fall through to a window that shows the view.
        PrinterJob job = PrinterJob.createPrinterJob();
        if (job != null && job.printPage(view)) {
            job.endJob();
        } else {
            Stage stage = new Stage();
            stage.setScene(new Scene(view));
            stage.show();
        }
    }

    /**
     * Drops the previous menu view before requesting the next one, so menu views don't pile up in
     * the stack.
     */
    private void show(FxmlView view) {
        contentStack.getChildren().remove(menuView);
        menuView = stageManager.switchFxmlView(view, contentStack);
    }

    @FXML
    private void posBtnAction(ActionEvent event) {
        // Raises the POS view over the dashboard and any menu view; the menu view stays in the
        // stack until the next show() call removes it.
        pos.toFront();
    }

    @FXML
    private void categoriesBtnAction(ActionEvent event) {
        show(FxmlView.CATEGORIES);
    }

    @FXML
    private void setMenusBtnAction(ActionEvent event) {
        show(FxmlView.SETMENUS);
    }

    @FXML
    private void promotionsBtnAction(ActionEvent event) {
        show(FxmlView.PROMOTIONS);
    }

    @FXML
    private void transactionsBtnAction(ActionEvent event) {
        show(FxmlView.TRANSACTIONS);
    }

    @FXML
    private void usersBtnAction(ActionEvent event) {
        show(FxmlView.USERS);
    }

    @FXML
    private void businessInfoBtnAction(ActionEvent event) {
        show(FxmlView.BUSINESSINFO);
        // Runs after show() and passes uic.currentUser, the user that UserInfoController holds.
        bic.showOrHideVersionBtns(uic.currentUser);
    }

    @FXML
    private void billsBtnAction(ActionEvent event) {
        show(FxmlView.BILLS);
    }

    @FXML
    private void reportsBtnAction(ActionEvent event) {
        show(FxmlView.REPORTS);
    }

    /**
     * Releases the table, ends the shift, prints its card slip and goes back to the Login window.
     */
    @FXML
    private void closeShiftBtnAction(ActionEvent event) {
        // The table selection is cleared before the sign-in record is closed and before this
        // window goes.
        tc.clearCurrentTableBtnSelection();
        Oppossigninlog log = opposSigninLogService.signInStatus();
        // Today's latest record gets the current time as its logout time; once saved,
        // ReportsController lists this shift, since it shows only records with a logout time.
        log.setZlogouttime(new Date());
        opposSigninLogService.save(log);
        // Printed after the save, so the slip is built once the record is closed.
        print(stageManager.getPrintableView(FxmlView.CARDSLIP));
        stageManager.switchScene(FxmlView.LOGIN);
        ((Stage) rootStackPane.getScene().getWindow()).close();
    }
}
