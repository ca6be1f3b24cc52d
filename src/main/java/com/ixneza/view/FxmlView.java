/*
 * The views of the program, each with its FXML file and window title.
 */
package com.ixneza.view;

/**
 * Each constant gives the FXML file's base name, then the window title.
 */
public enum FxmlView {

    LOGIN("Login", "Login"),
    /**
     * Unlike the others, this title does not follow the file name.
     */
    MAINFRAME("MainFrame", "Restaurant POS"),
    DASHBOARD("Dashboard", "Dashboard"),
    POS("POS", "POS"),
    TABLES("Tables", "Tables"),
    CUSTOMERS("Customers", "Customers"),
    CATEGORIES("Categories", "Categories"),
    SETMENUS("SetMenus", "Set Menus"),
    PROMOTIONS("Promotions", "Promotions"),
    TRANSACTIONS("Transactions", "Transactions"),
    USERS("Users", "Users"),
    BUSINESSINFO("BusinessInfo", "Business Info"),
    BILLS("Bills", "Bills"),
    REPORTS("Reports", "Reports"),
    TOKEN("Token", "Token"),
    CARDSLIP("CardSlip", "Card Slip");

    private final String fxml;
    private final String title;

    FxmlView(String fxml, String title) {
        this.fxml = fxml;
        this.title = title;
    }

    public String getFxmlFile() {
        // A classpath path, e.g. SETMENUS gives "/fxml/SetMenus.fxml".
        return "/fxml/" + fxml + ".fxml";
    }

    /**
     * Returned as given, e.g. "Set Menus" for SETMENUS.
     */
    public String getTitle() {
        return title;
    }
}
