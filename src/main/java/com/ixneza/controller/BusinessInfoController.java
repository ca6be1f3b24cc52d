/*
 * Drives the business information screen. It copies business details from the settings controller
 * into labels, runs an SQL script fetched from the update server, and manages the previous,
 * current and next application jars. Version handling reads the "version" bundle, records the
 * current and next versions in an Opdef row, and deletes stale local jars. For a jar that is
 * missing locally but exists on the server, it submits a Downloader to a single-thread executor.
 * The download's progress is bound to this screen and, for upgrades, also to the login screen. The
 * buttons make a desktop shortcut to the chosen jar. checkLicenseStatus compares the licence
 * renewal date with the latest sale date and switches the business active flag.
 */
package com.ixneza.controller;

import com.sun.deploy.uitoolkit.impl.fx.HostServicesFactory;
import com.sun.javafx.application.HostServicesDelegate;
import com.ixneza.HelperClass;
import com.ixneza.Main;
import com.ixneza.bean.Opdef;
import com.ixneza.bean.Xusers;
import com.ixneza.bean.Zbusiness;
import com.ixneza.config.DataSourceConfig;
import com.ixneza.service.OpdefService;
import com.ixneza.service.OpdoheaderService;
import com.ixneza.service.ZbusinessService;
import com.ixneza.util.Downloader;
import com.ixneza.util.ResourcesData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import mslinks.ShellLink;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;

@Controller
public class BusinessInfoController implements Initializable {

    private AnchorPane dashAnchor;
    @FXML
    private ImageView businessLogoView;
    @FXML
    private Label businessNameLbl;
    @FXML
    private Label addrLbl;
    @FXML
    private Label phnLbl;
    @FXML
    private Label businessIDLbl;
    @FXML
    private Label outletLbl;
    @FXML
    private Label terminalNoLbl;
    @FXML
    private Label vatRegLbl;
    @FXML
    private Label musakNoLbl;
    @FXML
    private Label imgLocLbl;
    /**
     * getBusinessInfo shows whatever values this controller's fields hold at the time initialize
     * runs.
     */
    @Autowired
    BusinessSettingsController bsc;
    @Autowired
    LoginController lc;
    @Autowired
    MainFrameController mfc;
    @Autowired
    OpdefService opdefService;
    @Autowired
    ZbusinessService zbusinessService;
    @Autowired
    OpdoheaderService opdoheaderService;
    @Autowired
    HelperClass helperClass;

    /**
     * Runs when the FXML is loaded. The script check and both version checks make their HTTP
     * requests on this thread, so the screen waits for them.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Image zabLogoImage = new Image("images/zab.jpg");
        zabLogoView.setImage(zabLogoImage);
        
        getBusinessInfo();
        
        // The "version" bundle must define current_version, previous_version and next_version. A
        // missing key here throws out of initialize.
        versionLbl.setText(ResourceBundle.getBundle("version").getString("current_version"));
        
        checkNRunScriptFromCloud();
        
        versionUpgradeDowngradeProcess();
    }

    /**
     * Fills two sets of labels: the information panel, and the sample receipt layout, which uses
     * the separate print logo.
     */
    private void getBusinessInfo() {
        imgLocLbl.setText(bsc.projectImgDir);
        businessLogoView.setImage(bsc.logoImage);
        businessNameLbl.setText(bsc.businessName);
        addrLbl.setText(bsc.address);
        phnLbl.setText(bsc.phone);
        shopNLbl.setText(bsc.shopNumber);
        
        businessTypeLbl.setText(bsc.businessType);
        businessIDLbl.setText(bsc.businessID);
        outletLbl.setText(bsc.outletNo);
        terminalNoLbl.setText(bsc.terminalNo);
        vatRegLbl.setText(bsc.vatRegNo);
        musakNoLbl.setText(bsc.musakNo);

        printableLogo.setImage(bsc.printLogoImage);
        printableBNLbl.setText(bsc.businessName);
        printableAddressLbl.setText(bsc.address);
        printablePhnLbl.setText(bsc.phone);
    }

    @FXML
    private void goToZABERP(MouseEvent event) {
        try {
            // Opens the address through host services built for a new Main instance; any failure
            // is only printed.
            HostServicesDelegate hostServices = HostServicesFactory.getInstance(new Main());
            hostServices.showDocument("http://www.vendor.example/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @FXML
    private void emailToZABERP(MouseEvent event) {
        try {
            HostServicesDelegate hostServices = HostServicesFactory.getInstance(new Main());
            hostServices.showDocument("mailto:info@vendor.example");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @FXML
    private void logoImgViewAction(MouseEvent event) {

    }

    @FXML
    private ImageView zabLogoView;
    @FXML
    private Label shopNLbl;
    @FXML
    private Label versionLbl;
    @FXML
    private VBox samplePrintVbox;
    @FXML
    private ImageView printableLogo;
    @FXML
    private Label reprintLbl;
    @FXML
    private Label printableBNLbl;
    @FXML
    private Label printableAddressLbl;
    @FXML
    private Label printablePhnLbl;

    @FXML
    private void samplePrintVboxAction(MouseEvent event) {
    }

    @FXML
    private Label upgradeStatusLbl;
    private Button downloadUpdateBtn;

    // Executor service for the version downloads
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    @FXML
    private ProgressIndicator progress;

    @FXML
    private Label dngradeStatusLbl;
    @FXML
    private Button downgradeBtn;
    @FXML
    private Button upgradeBtn;

    /**
     * Jar and script file names are appended directly to this prefix, so it needs its trailing
     * separator.
     */
    private String urlPrefix = ResourcesData.UPDATEURL;
    public String downgradeFileName;
    private URL downgradeUrl;

    @FXML
    private AnchorPane root;
    @FXML
    private Button currentBtn;

    public String upgradeFileName;
    private URL upgradeUrl;
    /**
     * Each managed jar is named prefix + version + ".jar". For example, version 2.1 gives
     * zabFoodCourtPos-2.1.jar.
     */
    private String filePrefix = "zabFoodCourtPos-";
    public String currentFileName;
    private String versionDown;
    private String versionUp;
    @FXML
    private Label businessTypeLbl;

    /**
     * Every "v" is removed from the bundle versions, so "v2.1" becomes "2.1". The Opdef row keeps
     * the current version in xcusserial and the next version in xsupserial.
     */
    public void versionUpgradeDowngradeProcess() {
        String pv = ResourceBundle.getBundle("version").getString("previous_version").replace("v", "");
        String cv = ResourceBundle.getBundle("version").getString("current_version").replace("v", "");
        currentFileName = filePrefix + cv + ".jar";
        downgradeFileName = filePrefix + pv + ".jar";
        String nv = ResourceBundle.getBundle("version").getString("next_version").replace("v", "");
        String zactive = "1";
        Opdef opdef = opdefService.posVersionSetting();
        // With no row stored yet, the current and next versions are saved as active.
        if (opdef == null) {
            savePOSVersionSetting(cv, nv, zactive);
        } else {
            if (!cv.equals(opdef.getXcusserial()) || !nv.equals(opdef.getXsupserial())
                    || !zactive.equals(opdef.getZactive())) {
                // If the running version equals the stored next version, the row is rewritten and
                // the stored procedures and payment modes are refreshed. For example, a stored
                // 2.0/2.1 with running 2.1 and bundle next 2.2 saves 2.1/2.2.
                if (cv.equals(opdef.getXsupserial())) {
                    savePOSVersionSetting(cv, nv, zactive);
                    bsc.updateStoredProcedures();
                    bsc.updateXcodePaymentModes();
                } else {
                    // Only the current version changes; the stored next version and active flag
                    // are kept.
                    savePOSVersionSetting(cv, opdef.getXsupserial(), opdef.getZactive());
                }
            }
        }

        // Remove local jars that are not the previous, current or next version
        Collection files = getFilesStartingWith("." + File.separator, filePrefix);
        Iterator i = files.iterator();
        while (i.hasNext()) {
            // Strips the leading "." plus separator so that the name resolves against the working
            // directory.
            String str = i.next().toString().replace("." + File.separator, "");
            // This is a substring test, so a file is kept if its name contains any of the three
            // versions; for example, 2.1 also keeps zabFoodCourtPos-2.10.jar.
            if (!str.contains(pv) && !str.contains(cv) && !str.contains(nv)) {
                File file = new File(str);
                file.delete();
            }
        }

        // The executor is shut after each pass, so every pass takes a new one.
        executor = Executors.newSingleThreadExecutor();
        checkUpgradeVersion();
        checkDowngradeVersion();

        // Shutdown lets tasks already submitted finish but refuses any new ones.
        executor.shutdown();
    }
    
    /**
     * Has three outcomes. If the jar is missing locally but found on the server, it is downloaded.
     * If it is missing in both places, the status shows N/A. If it is present locally, the upgrade
     * button is enabled.
     */
    private void checkUpgradeVersion() {
        try {
            versionUp = ResourceBundle.getBundle("version").getString("next_version").replace("v", "");
            upgradeFileName = filePrefix + versionUp + ".jar";
            upgradeUrl = new URL(urlPrefix + upgradeFileName);
            boolean versionFileExists = new File(upgradeFileName).exists();
            // The button stays disabled while downloading and is handed to the Downloader.
            if (!versionFileExists && existsOnCloud(upgradeUrl.toString())) {
                upgradeBtn.setDisable(true);
                upgradeStatusLbl.setText("v" + versionUp + " is ready to download!");
                Downloader downloader = new Downloader(upgradeUrl, upgradeFileName, versionUp, true, upgradeBtn);
                progress.progressProperty().bind(downloader.progressProperty());
                upgradeStatusLbl.textProperty().bind(downloader.messageProperty());

                // The login controller's controls are bound on the FX thread through runLater.
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        lc.updateAnchor.toFront();
                        lc.progressIndi.progressProperty().bind(downloader.progressProperty());
                        lc.updateStatusLbl.textProperty().bind(downloader.messageProperty());
                        lc.versionLbl.setText("v" + versionUp);
                    }
                });

                executor.submit(downloader);

                // When the previous jar already exists, checkDowngradeVersion submits nothing, so
                // the executor can be shut here.
                File downgradeFile = new File(downgradeFileName);
                if (downgradeFile.exists()) {
                    executor.shutdown();
                }
            } else if (!versionFileExists && !existsOnCloud(upgradeUrl.toString())) {
                upgradeStatusLbl.setText("N/A");
                upgradeBtn.setDisable(true);
            } else if (versionFileExists) {
                upgradeStatusLbl.setText("v" + versionUp);
                upgradeBtn.setDisable(false);
            }
        } catch (Exception ex) {
            upgradeStatusLbl.textProperty().unbind();
            upgradeStatusLbl.setText("N/A");
            upgradeBtn.setDisable(true);
        }
    }

    /**
     * Follows the same outcomes as the upgrade check but without the login screen. progress is
     * rebound here, so if both downloads start, the indicator follows the downgrade.
     */
    private void checkDowngradeVersion() {
        try {
            
        versionDown = ResourceBundle.getBundle("version").getString("previous_version").replace("v", "");
        downgradeFileName = filePrefix + versionDown + ".jar";
        downgradeUrl = new URL(urlPrefix + downgradeFileName);
        boolean versionFileExists = new File(downgradeFileName).exists();
        if (!versionFileExists && existsOnCloud(downgradeUrl.toString())) {
                downgradeBtn.setDisable(true);
                dngradeStatusLbl.setText("v" + versionDown + " is ready to download!");
                Downloader downloader = new Downloader(downgradeUrl, downgradeFileName, versionDown, false, downgradeBtn);
                progress.progressProperty().bind(downloader.progressProperty());
                dngradeStatusLbl.textProperty().bind(downloader.messageProperty());                
                executor.submit(downloader);
                executor.shutdown();
            } else if (!versionFileExists && !existsOnCloud(downgradeUrl.toString())) {
                dngradeStatusLbl.setText("N/A");
                downgradeBtn.setDisable(true);
            } else if (versionFileExists) {
                dngradeStatusLbl.setText("v" + versionDown);
                downgradeBtn.setDisable(false);
            }
        } catch (Exception ex) {
            dngradeStatusLbl.textProperty().unbind();
            dngradeStatusLbl.setText("N/A");
            downgradeBtn.setDisable(true);
        }
    }

    /**
     * Sends a HEAD request, and only a 200 response counts. With redirects turned off, a 301 or
     * 302 returns false. Any exception, such as no network, also returns false.
     */
    public static boolean existsOnCloud(String urlName) {
        try {
            // This setting is static, so it applies to every HttpURLConnection opened afterwards
            // in the JVM.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con
                    = (HttpURLConnection) new URL(urlName).openConnection();
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            return false;
        }
    }

    @FXML
    private void downgradeBtnAction(ActionEvent event) throws IOException {
        createShortcutOnDesktop(downgradeFileName, "Downgraded");
    }

    @FXML
    private void upgradeBtnAction(ActionEvent event) throws IOException {
        createShortcutOnDesktop(upgradeFileName, "Upgraded");
    }

    @FXML
    private void currentBtnAction(ActionEvent event) throws IOException {
        createShortcutOnDesktop(currentFileName, "Reset to current");
    }

    /**
     * Makes sure the Desktop folder exists. It then deletes every file there that starts with the
     * jar prefix, including earlier shortcuts, before linking to fn.
     */
    public void createShortcutOnDesktop(String fn, String msg) throws IOException {
        new File(System.getProperty("user.home") + File.separator + "Desktop").mkdirs();
        Collection files = getFilesStartingWith(System.getProperty("user.home") + File.separator + "Desktop", filePrefix);
        Iterator i = files.iterator();
        while (i.hasNext()) {
            File file = new File(i.next().toString());
            file.delete();
        }

        // Create a desktop shortcut to the chosen jar
        ShellLink.createLink(fn, System.getProperty("user.home") + File.separator + "Desktop" + File.separator + fn + ".lnk");
        mfc.showToastMessage(msg + " successfully!");
    }

    /**
     * A null directory filter keeps the search inside this folder, and the pattern prefix* matches
     * names that begin with the prefix.
     */
    Collection getFilesStartingWith(String directoryName, String prefix) {
        File directory = new File(directoryName);
        return FileUtils.listFiles(directory, new WildcardFileFilter(prefix + "*"), null);
    }

    /**
     * Sets an authentication from the logged-in user before saving, so lc.su must already be set.
     */
    private void savePOSVersionSetting(String currentVer, String upgradeVer, String zactive) {
        Authentication authToken = new UsernamePasswordAuthenticationToken(lc.su.getZemail(), lc.su.getXpassword());
        SecurityContextHolder.getContext().setAuthentication(authToken);

        Opdef opdef = new Opdef();
        opdef.setZid(ResourcesData.ZID);
        opdef.setXshopno(ResourcesData.SHOP);
        opdef.setXacc("POS Version");
        opdef.setZactive(zactive);
        opdef.setXcusserial(currentVer);
        opdef.setXsupserial(upgradeVer);
        opdefService.save(opdef);
    }

    /**
     * Only the zabsu role sees the version buttons and the progress indicator.
     */
    public void showOrHideVersionBtns(Xusers xusers) {
        if ("zabsu".equals(xusers.getXrole())) {
            currentBtn.setVisible(true);
            upgradeBtn.setVisible(true);
            downgradeBtn.setVisible(true);
            progress.setVisible(true);
        } else {
            currentBtn.setVisible(false);
            upgradeBtn.setVisible(false);
            downgradeBtn.setVisible(false);
            progress.setVisible(false);
        }
    }

    /**
     * Reads ScriptAll.sql line by line and joins the lines with CRLF. The whole text goes to
     * sqlcmd's -q option with the configured connection values. The process is started without
     * waiting for it or reading its output.
     */
    public void checkNRunScriptFromCloud() {
        try {
            String scriptFileNameForAll = "ScriptAll.sql";
            URL scriptForAllUrl = new URL(urlPrefix + scriptFileNameForAll);            
            
            if (existsOnCloud(scriptForAllUrl.toString())) {

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(scriptForAllUrl.openStream()))) {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        out.write(inputLine.getBytes());
                        out.write("\r\n".getBytes());
                    }
                }
                out.close();

                Runtime.getRuntime().exec(new String[]{"sqlcmd", "-S", DataSourceConfig.databaseHost, "-d",
                    DataSourceConfig.databaseName, "-U", DataSourceConfig.databaseUser, "-P", DataSourceConfig.databasePass, "-q", out.toString()});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With no licence row, one is saved with today's date as active, and the method then calls
     * itself to evaluate that row.
     */
    public void checkLicenseStatus() {
        try {
            Authentication authToken = new UsernamePasswordAuthenticationToken(lc.su.getZemail(), lc.su.getXpassword());
            SecurityContextHolder.getContext().setAuthentication(authToken);

            Opdef license = opdefService.licenseStatus();
            if (license == null) {
                Opdef opdef = new Opdef();
                opdef.setZid(ResourcesData.ZID);
                opdef.setXshopno(ResourcesData.SHOP);
                opdef.setXacc("License Renew");
                opdef.setXdate(Calendar.getInstance().getTime());
                opdef.setZactive("1");
                opdefService.save(opdef);

                checkLicenseStatus();
            } else if ("1".equals(license.getZactive())) {
                Date renewDate = license.getXdate();
                // The elapsed time runs to the latest sale, or to today when there are no sales.
                Date maxSaleDate = opdoheaderService.getMaxZtimeFromOpdoheader();

                LocalDate rd = renewDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                LocalDate sd = null;
                if (maxSaleDate == null) {
                    sd = new Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                } else {
                    sd = maxSaleDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                }

                // For example, a renewal on the 1st and a last sale 35 days later gives 35, which
                // leads to deactivation.
                long diffDays = ChronoUnit.DAYS.between(rd, sd);
                System.out.println("difference between days: " + diffDays);

                Zbusiness business = zbusinessService.getBusinessInfo();

                // Deactivate the business more than 30 days after the renewal date, reactivate it within them
                if (diffDays > 30 && !"0".equals((business == null ? 1 : business.getZactive()))) {
                    zbusinessService.updateZbusinessZactive("0");

                } else if (diffDays < 30 && !"1".equals((business == null ? 1 : business.getZactive()))) {
                    zbusinessService.updateZbusinessZactive("1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("NullPointerException in checkLicenseStatus()");
        }
    }
}
