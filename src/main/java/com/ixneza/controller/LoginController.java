/*
 * Login window: checks the user, opens or continues the terminal's shift, loads the business
 * values, runs the licence check and opens the main frame while the business is active. Its update
 * pane shows a version download that Business Info starts.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;
import com.ixneza.bean.Xusers;
import com.ixneza.bean.Zbusiness;
import com.ixneza.config.StageManager;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.service.UserService;
import com.ixneza.service.ZbusinessService;
import com.ixneza.view.FxmlView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;

@Controller
public class LoginController implements Initializable {

    @FXML
    private StackPane rootStackPane;
    @FXML
    private JFXTextField userNameTF;
    @FXML
    private JFXPasswordField passwordTF;
    @FXML
    public AnchorPane updateAnchor;
    @FXML
    public ProgressIndicator progressIndi;
    @FXML
    public Label updateStatusLbl;
    @FXML
    public Label versionLbl;

    /**
     * These injected beans are shared: values this controller puts on uic and bsc are what the
     * other screens read later.
     */
    @Autowired
    UserService userService;
    @Autowired
    UserInfoController uic;
    @Autowired
    OpposSigninLogService opposSigninLogService;
    @Autowired
    BusinessSettingsController bsc;
    @Autowired
    BusinessInfoController bic;
    @Autowired
    ZbusinessService zbusinessService;
    @Autowired
    @Lazy
    StageManager stageManager;

    /**
     * su holds the user of the last successful credential check.
     */
    public Xusers su;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Reads the key current_version from the version resource bundle; a missing bundle or key
        // throws, and the window then fails to load.
        versionLbl.setText(ResourceBundle.getBundle("version").getString("current_version"));
    }

    @FXML
    private void loginBtnAction(ActionEvent event) {
        // The main frame is switched in only when login returns true, and only then is the login
        // window closed.
        if (login(userNameTF.getText(), passwordTF.getText())) {
            stageManager.switchScene(FxmlView.MAINFRAME);
            ((Stage) rootStackPane.getScene().getWindow()).close();
        }
    }

    /**
     * True when the user got in and the business is active; otherwise an alert says why.
     */
    boolean login(String userName, String password) {
        // Checks for empty fields before any database lookup.
        if (userName.isEmpty() || password.isEmpty()) {
            MainFrameController.alert(rootStackPane, "Login failed!", "User name and password are required.");
            return false;
        }
        // A null result means no user matched the name and password.
        Xusers user = userService.login(userName, password);
        if (user == null) {
            MainFrameController.alert(rootStackPane, "Login failed!", "Wrong user name or password.");
            return false;
        }
        // The user and the security context are set here, before the business check, so they stay
        // set even when the business is found inactive and the method returns false.
        su = user;
        uic.currentUser = user;
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(su.getZemail(), su.getXpassword()));
        // signIn returns the terminal's opened or continued shift; the count of shift records on
        // that shift's date becomes uic.numOfShift.
        uic.numOfShift = opposSigninLogService.shifts(opposSigninLogService.signIn().getXdate()).size();
        // Business values load before the licence check.
        bsc.loadBusinessInfo();
        bic.checkLicenseStatus();
        // The row is read afresh rather than reusing bsc.business, so the zactive tested is the
        // one stored after checkLicenseStatus has run.
        Zbusiness business = zbusinessService.getBusinessInfo();
        // Comparing in this order treats a null zactive as inactive instead of throwing.
        if (!"1".equals(business.getZactive())) {
            MainFrameController.alert(rootStackPane, "Business inactive!", "The licence has expired. Please renew it.");
            return false;
        }
        return true;
    }
}
