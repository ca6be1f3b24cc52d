/*
 * The business values that the screens and print-outs read, loaded at login, and the upkeep that
 * a version change runs.
 */
package com.ixneza.controller;

import com.ixneza.bean.Xcodes;
import com.ixneza.bean.XcodesPK;
import com.ixneza.bean.Zbusiness;
import com.ixneza.service.XcodesService;
import com.ixneza.service.ZbusinessService;
import com.ixneza.util.ResourcesData;

import java.io.File;

import javafx.scene.image.Image;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.stereotype.Controller;

/**
 * A single Spring bean whose public fields are filled at login and are null until loadBusinessInfo
 * runs.
 */
@Controller
public class BusinessSettingsController {

    @Autowired
    ZbusinessService zbusinessService;
    @Autowired
    XcodesService xcodesService;
    @Autowired
    DataSource dataSource;

    /**
     * These public fields are a snapshot copied from the business row at login; later edits to the
     * row do not reach them until loadBusinessInfo runs again.
     */
    public Zbusiness business;
    public String projectImgDir;
    public Image logoImage;
    public Image printLogoImage;
    public String businessName;
    public String address;
    public String phone;
    public String shopNumber;
    public String businessType;
    public String businessID;
    public String outletNo;
    public String terminalNo;
    public String vatRegNo;
    public String musakNo;

    /**
     * Reads the business row; its image folder is created when missing.
     */
    public void loadBusinessInfo() {
        business = zbusinessService.getBusinessInfo();
        projectImgDir = business.getXimage();
        // mkdirs returns false when the folder already exists; that result is ignored.
        new File(projectImgDir).mkdirs();
        // The file name is joined onto the folder text as is, so ximage must end with a separator;
        // "C:/img/" and "logo.png" give "C:/img/logo.png", while "C:/img" would give
        // "C:/imglogo.png".
        File logo = new File(projectImgDir + business.getXshort());
        // When the logo file is missing, the text "/images/dummy.png" is not a URL, so JavaFX
        // looks it up on the classpath instead.
        logoImage = new Image(logo.exists() ? logo.toURI().toString() : "/images/dummy.png");
        // The print logo is the same Image object as the screen logo.
        printLogoImage = logoImage;
        businessName = business.getZorg();
        address = business.getXmadd();
        phone = business.getXphone();
        // The shop number, business id and terminal come from ResourcesData, not from the business
        // row.
        shopNumber = ResourcesData.SHOP;
        businessType = business.getXbustype();
        businessID = String.valueOf(ResourcesData.ZID);
        outletNo = business.getXoutlet();
        terminalNo = ResourcesData.TERMINAL;
        vatRegNo = business.getXvatregno();
        musakNo = business.getXmusakno();
    }

    /**
     * Applies the shipped data file again; its statements leave existing rows alone.
     */
    public void updateStoredProcedures() {
        // Runs every statement of data.sql on the DataSource; by default a failing statement stops
        // the run and throws.
        new ResourceDatabasePopulator(new ClassPathResource("data.sql")).execute(dataSource);
    }

    public void updateXcodePaymentModes() {
        // Both rows are saved with the type "Payment Mode", so a second run writes the same keys
        // again.
        for (String mode : new String[]{"Cash", "Card"}) {
            Xcodes xcodes = new Xcodes();
            xcodes.setXcodesPK(new XcodesPK(mode, "Payment Mode"));
            xcodes.setZid(ResourcesData.ZID);
            xcodes.setXshopno(ResourcesData.SHOP);
            xcodes.setZactive("1");
            xcodesService.save(xcodes);
        }
    }
}
