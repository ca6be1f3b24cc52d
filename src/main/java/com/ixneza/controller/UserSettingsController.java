/*
 * Runs the user management screen. It loads all users from UserService into a table with image
 * thumbnails, filters that table as the search text changes, and copies a clicked row into the
 * form for editing. Saving writes the form to a single reused Xusers bean; deleting asks for
 * confirmation first. The save button's text ("Save" or "Update") serves as the mode flag. The
 * fields userName and userImage hold the selected row. The fields imagePath, file and
 * updateWithNewImg track a chosen picture, which is copied into bsc.projectImgDir only when the
 * form is saved.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXDialog;
import com.jfoenix.controls.JFXDialogLayout;
import com.ixneza.HelperClass;
import com.ixneza.bean.Xusers;
import com.ixneza.service.UserService;
import com.ixneza.service.XrolesService;
import com.ixneza.service.ZbusinessService;
import com.ixneza.util.ResourcesData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.effect.DropShadow;
import javafx.scene.effect.Glow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.Callback;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

/**
 * FXML Controller class
 */
@Controller
public class UserSettingsController implements Initializable {

    @FXML
    private AnchorPane rootAnchor;
    @FXML
    private JFXButton saveBtn;
    @FXML
    private JFXButton deleteBtn;
    @FXML
    private ComboBox<String> rolesCombo;
    @FXML
    private TextField empNameTF;
    @FXML
    private JFXButton resetBtn;
    @FXML
    private AnchorPane userImageAnchor;
    @FXML
    private ImageView userImgView;
    @FXML
    private JFXCheckBox userStatusCheck;
    @FXML
    private TextField userPasswordTF;
    @FXML
    private TextField userNameTF;
    @FXML
    private StackPane stackPane;
    @FXML
    private AnchorPane anchorPane;
    HelperClass helperClass = new HelperClass();
    @FXML
    private TableView<Xusers> userTable;
    @FXML
    private TableColumn<Xusers, String> uNameColumn;
    @FXML
    private TableColumn<Xusers, String> nameColumn;
    @FXML
    private TableColumn<Xusers, String> roleColumn;
    @FXML
    private TableColumn<Xusers, String> statusColumn;
    @FXML
    private TableColumn<Xusers, String> imageColumn;

    @Autowired
    ZbusinessService zbusinessService;

    @FXML
    private TextField searchTF;

    /**
     * Full user list from the last getAllUsers call; filterItems always searches this list, not
     * the rows currently shown.
     */
    ObservableList<Xusers> allUserData;

    /**
     * One bean reused for every save; saveBtnAction overwrites each field it uses just before
     * calling userService.save.
     */
    Xusers user = new Xusers();

    @Autowired
    UserService userService;

    @Autowired
    XrolesService xrolesService;

    @Autowired
    BusinessSettingsController bsc;

    @Autowired
    MainFrameController mfc;

    @Autowired
    UserInfoController uic;

    /**
     * Email of the selected row, or null when nothing is selected, which deleteBtnAction checks;
     * saveBtnAction has a local of the same name and so clears this one through this.userName.
     */
    private String userName;
    /**
     * Image file name written to Xsp; it comes from the selected row when its file exists, or from
     * the copied file's name on save.
     */
    private String dbImgName;
    private BufferedImage bufferedImage;
    private WritableImage image;
    String dummyImage;
    /**
     * Absolute path of the picture shown in the form; null makes saveBtnAction store "dummy" as
     * the image name.
     */
    private String imagePath;
    private File file;
    /**
     * Set only when a picture is chosen in Update mode; it makes saveBtnAction delete the row's
     * old file and copy the new one.
     */
    boolean updateWithNewImg = false;
    /**
     * Xsp value of the selected row, used to find the old file to delete on update or delete.
     */
    private String userImage;

    @FXML
    private JFXCheckBox extrasCheck;

    /**
     * These hold "1" or "0" to mirror the two check boxes, kept in step by the listeners from
     * checkStatus, and are saved to Zactive and Xwh.
     */
    String userStatus = "0";
    String extrasStatus = "0";

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        rootAnchor.getStylesheets().add("style/style.css");
        rootAnchor.getStylesheets().add("style/style_jar.css");

        Image img = new Image("/images/dummy_user.png");
        userImgView.setImage(img);

        // The extras check box is shown only when the current user's role is the literal "zabsu".
        if (uic.currentUser.getXrole().equals("zabsu")) {
            extrasCheck.setVisible(true);
        } else {
            extrasCheck.setVisible(false);
        }

        // Must run before buildTable(allUserData) below, or the table would receive a null list.
        getAllUsers();

        ObservableList<String> roles = FXCollections.observableArrayList(xrolesService.roleList());
        // Index 0 is a placeholder that saveBtnAction refuses, and "Admin" is fixed at index 1
        // ahead of the service's roles; selectFirst starts on the placeholder.
        rolesCombo.getItems().add(0, "-Select-");
        rolesCombo.getItems().add(1, "Admin");
        rolesCombo.getItems().addAll(roles);
        rolesCombo.getSelectionModel().selectFirst();

        // Hover raises a larger, darker shadow (radius 16); leaving sets a smaller, lighter one
        // (radius 10).
        userImageAnchor.setOnMouseEntered(e -> {
            userImageAnchor.setEffect(new DropShadow(16, Color.rgb(158, 153, 153, 1)));
        });
        userImageAnchor.setOnMouseExited(e -> {
            userImageAnchor.setEffect(new DropShadow(10, Color.rgb(203, 203, 203, 1)));
        });

        // User Status Check Box
        checkStatus();

        // View all users to the table
        buildTable(allUserData);

        // search listener for table
        searchTF.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Runs on every keystroke, so the table is rebuilt as the user types.
                filterItems(oldValue, newValue);
            }
        });

    }

    // Search filter
    public void filterItems(String oldValue, String newValue) {

        // Matching is case-insensitive because both sides are upper-cased, e.g. typing "ad"
        // matches a user whose role is "Admin". Both branches filter the whole allUserData, so
        // shrinking "ADM" to "AD" widens the result just as a fresh search would.
        ObservableList<Xusers> filteredListIncrease = FXCollections.observableArrayList();
        ObservableList<Xusers> filteredListDecrease = FXCollections.observableArrayList();

        // An empty query restores the full list.
        if (searchTF.equals("") || newValue.equals("")) {
            buildTable(allUserData);
        } else if (newValue.length() < oldValue.length()) {
            newValue = newValue.toUpperCase();
            for (Xusers u : allUserData) {
                String filterUserName = u.getZemail();
                String filterName = u.getXname();
                String filterRole = u.getXrole();

                if (filterUserName.toUpperCase().contains(newValue) || filterName.toUpperCase().contains(newValue) || filterRole.toUpperCase().contains(newValue)) {
                    filteredListDecrease.add(u);
                }
            }
            buildTable(filteredListDecrease);
        } else {
            newValue = newValue.toUpperCase();
            for (Xusers u : allUserData) {
                String filterUserName = u.getZemail();
                String filterName = u.getXname();
                String filterRole = u.getXrole();

                if (filterUserName.toUpperCase().contains(newValue) || filterName.toUpperCase().contains(newValue) || filterRole.toUpperCase().contains(newValue)) {
                    filteredListIncrease.add(u);
                }
            }
            buildTable(filteredListIncrease);
        }

    }

    @FXML
    private void deleteBtnAction(ActionEvent event) {
        // After a reset no user is chosen, so there is nothing to delete.
        if (userName == null) {
            return;
        }
        // Nothing is deleted until Yes is pressed; closing the dialog another way leaves the user
        // and the form untouched.
        JFXDialogLayout content = new JFXDialogLayout();
        content.setHeading(new Text("Are You Sure?"));
        content.setBody(new Text("You are going to delete the user " + userName));
        content.setAlignment(Pos.CENTER_LEFT);
        JFXDialog dialog = new JFXDialog(mfc.rootStackPane, content, JFXDialog.DialogTransition.CENTER);
        JFXButton button = new JFXButton("Yes");
        button.setStyle("-fx-background-color: #094AAB; -fx-text-fill: #fff;");
        Glow glow = new Glow();
        glow.setLevel(0.69);
        button.setEffect(glow);
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {

                // The handler reads userName and userImage when Yes is pressed, not when the
                // dialog opened. After deleting, it reloads the list and rebuilds the table so the
                // row disappears.
                userService.deleteByZemail(userName);
                getAllUsers();
                buildTable(allUserData);

                dialog.close();
                resetForm();

                // delete user image
                if (userImage != null && !userImage.equals("dummy_user.png")) {
                    try {
                        Path deleteOldFile = Paths.get(bsc.projectImgDir, userImage);
                        Files.deleteIfExists(deleteOldFile);
                    } catch (IOException ex) {
                        Logger.getLogger(UserSettingsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Cleared after resetForm, which leaves these two alone, so a later Delete click
                // does nothing.
                userName = null;
                userImage = null;

            }
        });

        content.setActions(button);
        dialog.show();
    }

    @FXML
    private void resetBtnAction(ActionEvent event) {
        // resetForm does not touch the selection fields, so they are cleared here as well; the
        // form returns to Save mode.
        resetForm();
        userName = null;
        userImage = null;
    }

    @FXML
    private void selectTableRowListener(MouseEvent event) {

        try {
            // Clearing first stops values from a previous selection lingering. A click with no
            // selected row gives index -1, get(-1) throws, and the catch leaves the form just
            // reset.
            resetForm();
            if (event.getClickCount() >= 1) {
                userName = userTable.getItems().get(userTable.getSelectionModel().getSelectedIndex()).getZemail();
                String name = userTable.getItems().get(userTable.getSelectionModel().getSelectedIndex()).getXname();
                String role = userTable.getItems().get(userTable.getSelectionModel().getSelectedIndex()).getXrole();
                String status = userTable.getItems().get(userTable.getSelectionModel().getSelectedIndex()).getZactive();
                String extras = userTable.getItems().get(userTable.getSelectionModel().getSelectedIndex()).getXwh();
                userImage = userTable.getItems().get(userTable.getSelectionModel().getSelectedIndex()).getXsp();
                String pass = userTable.getItems().get(userTable.getSelectionModel().getSelectedIndex()).getXpassword();

                userNameTF.setText(userName);
                userPasswordTF.setText(pass);
                empNameTF.setText(name);
                rolesCombo.getSelectionModel().select(role);
                // Only "1" checks the box; setting it fires the checkStatus listeners, which
                // update userStatus and extrasStatus.
                if (status.equals("1")) {
                    userStatusCheck.setSelected(true);
                } else {
                    userStatusCheck.setSelected(false);
                }
                if (extras.equals("1")) {
                    extrasCheck.setSelected(true);
                } else {
                    extrasCheck.setSelected(false);
                }

                // Reset so that a stored image whose file is missing leaves imagePath null, and an
                // Update without a new picture then saves "dummy".
                imagePath = null;
                // Built by string concatenation, so it points into the directory only if
                // projectImgDir ends with a separator.
                File userImageFile = new File(bsc.projectImgDir + userImage);
                if (userImageFile.exists()) {
                    userImgView.setImage(new Image(userImageFile.toURI().toString()));
                    // Keeps the existing name, so an Update without a new picture saves it
                    // unchanged.
                    dbImgName = userImage;
                    imagePath = userImageFile.getAbsolutePath();
                } else {
                    userImgView.setImage(new Image("/images/dummy_user.png"));
                }

                // "Update" is the mode that userImgViewAction and saveBtnAction read. The email is
                // locked because deleteBtnAction deletes by it and it forms part of the image file
                // name.
                saveBtn.setText("Update");
                userNameTF.setDisable(true);

            }
        } catch (Exception e) {
        }

    }

    @FXML
    private void userImgViewAction(MouseEvent event) throws IOException {

        // The user name is required first because saveBtnAction builds the copied file's name from
        // it.
        if (!userNameTF.getText().isEmpty()) {
            FileChooser fileChooser = new FileChooser();
            fileChooser.getExtensionFilters().addAll(
                    new FileChooser.ExtensionFilter("PNG (Portable Network Graphics)", "*.png"),
                    new FileChooser.ExtensionFilter("JPG (Joint Photographic Group)", "*.jpg"),
                    new FileChooser.ExtensionFilter("JPEG (Joint Photographic Experts Group)", "*.jpeg"));
            fileChooser.setTitle("Choose an Image File");
            Stage currentStage = (Stage) ((Node) event.getSource()).getScene().getWindow();
            file = fileChooser.showOpenDialog(currentStage);

            if (file != null) {

                // This only previews the picture; nothing is copied until save.
                bufferedImage = ImageIO.read(file);
                image = SwingFXUtils.toFXImage(bufferedImage, null);

                userImgView.setImage(image);
                imagePath = file.getAbsolutePath();

            }
        } else {
            String heading = "Denied!";
            String body = "User name is empty.";
            mfc.showAlert(heading, body);
        }

        // only flag a new image when one was actually chosen
        if (saveBtn.getText().equals("Update") && file != null) {
            updateWithNewImg = true;
        }

    }

    private void checkStatus() {
        // Listeners fire only on change; both boxes start unchecked, which matches the initial "0"
        // values.
        userStatusCheck.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                userStatus = "1";
            } else {
                userStatus = "0";
            }
        });

        extrasCheck.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                extrasStatus = "1";
            } else {
                extrasStatus = "0";
            }
        });
    }

    @FXML
    private void saveBtnAction(ActionEvent event) {

        // Image Saving
        if (imagePath != null) {

            // A copy is made for a new user with a chosen picture, or for an Update with a new
            // picture; an Update without one reuses dbImgName.
            if (updateWithNewImg || saveBtn.getText().equals("Save")) {
                Path from = Paths.get(imagePath);

                String fileName = file.getName();
                // This takes the text after the last dot, so "photo.jpeg" gives ".jpeg". With no
                // dot, lastIndexOf gives -1 and the whole name is used, so "photo" gives ".photo".
                String fileExtension = "." + fileName.substring(fileName.lastIndexOf(".") + 1, file.getName().length());
                // The stored name joins the business, outlet and shop values from bsc with the
                // user name and the extension.
                String newFileName = bsc.businessID + bsc.outletNo + bsc.shopNumber + userNameTF.getText() + fileExtension;

                Path to = Paths.get(bsc.projectImgDir, newFileName);
                dbImgName = to.getFileName().toString();
                // REPLACE_EXISTING lets a re-save with the same extension overwrite the earlier
                // copy; COPY_ATTRIBUTES keeps the source file's attributes.
                CopyOption[] options = new CopyOption[]{StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES
                };

                try {
                    // The old file is removed before the copy, so when the old and new names
                    // match, the new copy takes its place.
                    if (updateWithNewImg) {
                        Path deleteOldFile = Paths.get(bsc.projectImgDir, userImage);
                        Files.deleteIfExists(deleteOldFile);
                    }
                    Files.copy(from, to, options);
                } catch (IOException e) {
                    e.printStackTrace();
                    mfc.showAlert("Save Error!!!", "Something went wrong. Please check!");
                    return;
                }

            }

            user.setXsp(dbImgName);
        } else {
            // "dummy" is stored when no picture is set; the table and the row loader show the
            // placeholder when no such file exists.
            user.setXsp("dummy");
        }

        String role = rolesCombo.getSelectionModel().getSelectedItem();
        String name = empNameTF.getText();
        String userName = userNameTF.getText();
        String password = userPasswordTF.getText();

        user.setZid(ResourcesData.ZID);
        user.setXshopno(ResourcesData.SHOP);
        user.setXname(name);
        user.setZemail(userName);
        user.setXpassword(password);
        user.setXdformat("Day-Month-Year");
        user.setXrole(role);
        user.setZactive(userStatus);
        user.setXwh(extrasStatus);

        try {
            // The placeholder role blocks the save; this check runs after the image copy above.
            if (!role.equals("-Select-")) {
                // The same call serves both Save and Update modes. On success the list is reloaded
                // and the form and selection fields are reset.
                userService.save(user);
                mfc.showToastMessage("Data Saved Successfully!");
                getAllUsers();
                buildTable(allUserData);
                resetForm();
                this.userName = null;
                userImage = null;
            } else {
                mfc.showAlert("Role empty!", "Please select a role.");
            }

        } catch (Exception e) {
            e.printStackTrace();
            mfc.showAlert("Save Error!!!", "Something went wrong. Please check!");
        }

    }

    /**
     * This leaves userName and userImage to its callers. Unchecking the boxes fires the listeners,
     * returning both statuses to "0".
     */
    private void resetForm() {
        rolesCombo.getSelectionModel().selectFirst();
        empNameTF.clear();
        userNameTF.clear();
        userPasswordTF.clear();
        Image img = new Image("/images/dummy_user.png");
        userImgView.setImage(img);
        userStatusCheck.setSelected(false);
        extrasCheck.setSelected(false);
        saveBtn.setText("Save");
        userNameTF.setDisable(false);
        imagePath = null;
        updateWithNewImg = false;

    }

    private void getAllUsers() {
        // This replaces the list with fresh service data; the table keeps showing the old list
        // until buildTable is called.
        allUserData = FXCollections.observableArrayList(userService.findAll());
    }

    private void buildTable(ObservableList<Xusers> tableData) {
        // PropertyValueFactory maps each name to its getter, e.g. "zemail" to getZemail; the
        // factories are set again on every call, including each search keystroke.
        uNameColumn.setCellValueFactory(new PropertyValueFactory<>("zemail"));
        uNameColumn.setStyle("-fx-alignment: CENTER;");
        nameColumn.setCellValueFactory(new PropertyValueFactory<>("xname"));
        nameColumn.setStyle("-fx-alignment: CENTER;");
        roleColumn.setCellValueFactory(new PropertyValueFactory<>("xrole"));
        roleColumn.setStyle("-fx-alignment: CENTER;");
        statusColumn.setCellValueFactory(new PropertyValueFactory<>("zactive"));
        statusColumn.setStyle("-fx-alignment: CENTER;");
        imageColumn.setCellValueFactory(new PropertyValueFactory<>("xsp"));
        imageColumn.setStyle("-fx-alignment: CENTER;");

        // Each cell builds its 45x45 ImageView and VBox once, in the initializer, and updateItem
        // only swaps the picture.
        imageColumn.setCellFactory(new Callback<TableColumn<Xusers, String>, TableCell<Xusers, String>>() {
            public TableCell<Xusers, String> call(TableColumn<Xusers, String> param) {
                return new TableCell<Xusers, String>() {
                    ImageView iv;
                    VBox vbox = new VBox();

                    {
                        vbox.setAlignment(Pos.CENTER);
                        iv = new ImageView();
                        iv.setFitHeight(45);
                        iv.setFitWidth(45);
                        iv.setPreserveRatio(true);
                        iv.getStyleClass().add("item-img-view");
                        vbox.getChildren().add(iv);
                        vbox.setMaxSize(45, 45);
                        setGraphic(vbox);
                    }

                    @Override
                    protected void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // Cleared first because cells are reused; empty rows have a null item and
                        // so show no picture.
                        iv.setImage(null);
                        if (item != null) {
                            // A missing file falls back to the placeholder; the image is reloaded
                            // from disk on each update.
                            File userImageFile = new File(bsc.projectImgDir + item);
                            if (userImageFile.exists()) {
                                iv.setImage(new Image(userImageFile.toURI().toString()));
                            } else {
                                iv.setImage(new Image("/images/dummy_user.png"));
                            }
                        }
                    }
                };
            }
        });

        // This replaces the rows shown; allUserData itself is not changed here.
        userTable.setItems(tableData);
    }

}
