/*
 * Drives a JavaFX screen for defining set menus: grouped lists of items saved as Caitemdetail rows
 * under a set-menu item code. On startup the set menus are split into those that already have
 * detail rows, which are listed in the ListView, and those without, which are offered as
 * auto-complete suggestions for the name field. Each group holder is a row of removable tags,
 * filled by auto-completing against non-set-menu items. Selecting a listed set menu rebuilds the
 * holders from its stored details and switches Save into Update mode. Saving walks the holder
 * nodes by child position, writes one detail row per tag, then resets the form and refreshes both
 * lists.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.ixneza.HelperClass;
import com.ixneza.bean.Caitem;
import com.ixneza.bean.Caitemdetail;
import com.ixneza.bean.CaitemdetailPK;
import com.ixneza.service.CaitemService;
import com.ixneza.service.CaitemdetailService;
import com.ixneza.util.ResourcesData;

import impl.org.controlsfx.autocompletion.AutoCompletionTextFieldBinding;
import impl.org.controlsfx.autocompletion.SuggestionProvider;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
public class SetMenuSettingsController implements Initializable{
    Image userimage;
    @Autowired
    BusinessSettingsController bsc;
    @FXML
    private AnchorPane rootAnchor;
    @FXML
    private StackPane stackPane;
    @FXML
    private JFXButton saveBtn;
    @FXML
    private TextField setMenuNameTF;
    @FXML
    private Button addTagHolderBtn;
    @FXML
    private VBox tagHolderVbox;
    @Autowired
    HelperClass helperClass;
    @Autowired
    CaitemService caitemService;
    @Autowired
    POSController posc;
    @Autowired
    MainFrameController mfc;
    /**
     * All set-menu items from the service, loaded in initialize and split by filterSetMenus.
     */
    ObservableList<Caitem> setMenus;
    @FXML
    private ListView<Caitem> setMenuListView;
    /**
     * Suggestions for every holder's text field, filled on the first holder add from the POS
     * controller's items whose set-menu status is "0".
     */
    ObservableList<Caitem> allItems = FXCollections.observableArrayList();
    @Autowired
    CaitemdetailService caitemdetailService;
    /**
     * Code of the set menu being edited, set by name auto-completion or by list selection. It is
     * the first key part of every saved detail row and is cleared by resetMethod.
     */
    private String itemCode;
    private ObservableList<String> setMenusUsedFromDetails;
    /**
     * This initial empty list only backs the provider's creation; filterSetMenus replaces the used
     * and unused lists with fresh objects each time it runs.
     */
    private ObservableList<Caitem> setMenusUnused = FXCollections.observableArrayList();
    private ObservableList<Caitem> setMenusUsed = FXCollections.observableArrayList();
    private ObservableList<Caitemdetail> setMenuDetail;
    List<Caitemdetail> deleteAbleItems = new ArrayList<>();
    SuggestionProvider<Caitem> provider;
    /**
     * Running suffix for group ids: each new holder raises it and each removed holder lowers it,
     * and tags take its value when they are created.
     */
    int addCounter=0;
    /**
     * Set once allItems has been filled, because that list is only appended to and repeat loads
     * would add the same items again.
     */
    boolean oneTimeUse = false;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        addCounter=0;
        oneTimeUse = false;
        allItems.clear();
        tagHolderVbox.getChildren().clear();
        setMenus = FXCollections.observableArrayList(caitemService.setMenuList());
        // The provider must exist before filterSetMenus runs, since that method clears and refills
        // it; the list passed here is still empty.
        provider = SuggestionProvider.create(setMenusUnused);
        AutoCompletionTextFieldBinding<Caitem> acb = new AutoCompletionTextFieldBinding<>(setMenuNameTF, provider);
        // Choosing a suggestion shows its description but keeps its code in itemCode, which the
        // save uses as the set-menu key.
        acb.setOnAutoCompleted(new EventHandler<AutoCompletionBinding.AutoCompletionEvent<Caitem>>() {
            @Override
            public void handle(AutoCompletionBinding.AutoCompletionEvent<Caitem> event) {
                Caitem item = event.getCompletion();
                setMenuNameTF.setText(item.getXdesc());
                itemCode = item.getXitem();
            }
        });
        filterSetMenus();
        setMenuList();
    }
    
    /**
     * Splits setMenus by whether each code appears among the set-menu codes already present in the
     * detail table. For example, codes A and B with details only for A give used [A] and unused
     * [B]. The unused ones become the name field's suggestions, and because new list objects are
     * created, callers must rebind the ListView through setMenuList afterward.
     */
    private void filterSetMenus(){
        setMenusUsedFromDetails = FXCollections.observableArrayList();
        setMenusUsed = FXCollections.observableArrayList();
        setMenusUnused = FXCollections.observableArrayList();
        setMenusUsedFromDetails = FXCollections.observableArrayList(caitemdetailService.setMenusFromCaitemDetail());
        for(Caitem c : setMenus){
            boolean found = false;
            for (String s : setMenusUsedFromDetails) {
                if (c.getXitem().equals(s)) {
                    found = true;
                    setMenusUsed.add(c);
                }
            }
            if(!found){
                setMenusUnused.add(c);
            }
        }
        provider.clearSuggestions();
        provider.addPossibleSuggestions(setMenusUnused);
    }
    
    private void filterAllItemsWithoutSetMenus(){
        for(Caitem c : posc.allItemsWithSetMenuItems){
            // Only items whose set-menu status is "0" become tag suggestions.
            if(c.getXsetmenustatus().equals("0")){
                allItems.add(c);
            }
        }
    }
    
    @FXML
    private void addTagHolderBtnAction(ActionEvent event) {
        if(!oneTimeUse){
            filterAllItemsWithoutSetMenus();
            oneTimeUse = true;
        }
        // A holder needs a set-menu name because tag ids are built from it; once a holder exists
        // the name field is locked so those ids stay consistent.
        if(!setMenuNameTF.getText().equals("")){
            addCounter++;
            buildTagHolder(null);
            if(tagHolderVbox.getChildren().size() != 0){
                setMenuNameTF.setDisable(true);
            }
        }
    }
    
    @FXML
    private void setMenuSelectListner(MouseEvent event) {
        try {
            resetMethod();
            // With nothing selected the index is -1, so get throws, and the catch leaves the form
            // in its reset state.
            String setMenuCode = setMenuListView.getItems().get(setMenuListView.getSelectionModel().getSelectedIndex()).getXitem();
            String setMenuName = setMenuListView.getSelectionModel().getSelectedItem().toString();
            itemCode = setMenuCode;
            setMenuNameTF.setText(setMenuName);
            setMenuNameTF.setDisable(true);
            // Firing the add button runs its one-time item load. The empty holder it builds and
            // its counter bump are undone by the next two lines.
            addTagHolderBtn.fire();
            addCounter--;
            tagHolderVbox.getChildren().clear();
            setMenuDetail = FXCollections.observableArrayList(caitemdetailService.setMenuDetail(setMenuCode));
            // The TreeSet gives one holder per distinct stored group id, in string order. For
            // example, ids LunchCombo1 and LunchCombo3 become holders built with counters 1 and 2,
            // and their tags get new ids from the current name and those counters.
            Set<String> distinct = new TreeSet<>();
            for (Caitemdetail cd : setMenuDetail) {
                distinct.add(cd.getCaitemdetailPK().getXunit());
            }
            for (String s : distinct) {
                addCounter++;
                buildTagHolder(s);
            }
            // Update mode makes the save delete the set menu's old detail rows before writing the
            // current tags.
            saveBtn.setText("Update");
        } catch (Exception e) {
            resetMethod();
        }
    }

    /**
     * Builds one group holder: an HBox whose first child is the tag row, followed by an
     * auto-complete field and a Remove button. The save and checkDuplicateItems read child 0 as
     * the tag row, so this order must be kept. With a non-null tagID it prefills tags from the
     * setMenuDetail rows with that group id, so setMenuDetail must already be loaded.
     */
    private void buildTagHolder(String tagID) {
        HBox grandParent = new HBox();
        grandParent.setStyle("-fx-background-color: #f5f5f5");
        grandParent.setSpacing(5);
        HBox parent = new HBox();
        HBox.setHgrow(parent, Priority.ALWAYS);
        parent.setMaxWidth(461);
        parent.setSpacing(10);
        TextField tf = new TextField();
        tf.setPromptText("Add new");
        tf.setMaxWidth(80);
        tf.setMinHeight(26);
        Button removeBtn = new Button("Remove");
        removeBtn.setStyle("-fx-background-color:  #EB5757; -fx-text-fill: #fff; -fx-text-weight: bold");
        removeBtn.setMaxHeight(25);
        removeBtn.setMaxWidth(60);
        // The button's parent is the whole holder, so this drops the group and lowers addCounter;
        // the name field unlocks only when no holders remain.
        removeBtn.setOnMouseClicked(e -> {
            tagHolderVbox.getChildren().remove(removeBtn.getParent());
            addCounter--;
            if (tagHolderVbox.getChildren().isEmpty()) {
                setMenuNameTF.setDisable(false);
            }
        });
        // Picking an item appends a tag to this holder's row and clears the field for the next
        // pick.
        AutoCompletionBinding<Caitem> acb = TextFields.bindAutoCompletion(tf, allItems);
                acb.setOnAutoCompleted(new EventHandler<AutoCompletionBinding.AutoCompletionEvent<Caitem>>() {
                    @Override
                    public void handle(AutoCompletionBinding.AutoCompletionEvent<Caitem> event) {
                        Caitem item = event.getCompletion();
                        if (!checkDuplicateItems(item.getXitem())) buildTag(item,parent);
                        tf.clear();
                    }
                });
        if(tagID != null){
            for(Caitemdetail cd : setMenuDetail){
                if(cd.getCaitemdetailPK().getXunit().equals(tagID)){
                    buildTagFromDetail(cd,parent);
                }
            }
        }
        grandParent.getChildren().addAll(parent, tf, removeBtn);
        tagHolderVbox.getChildren().add(grandParent);
    }
    
    /**
     * Makes one tag for a newly picked item. Children are added as code, id, price, remove button
     * and name, and saveBtnAction reads them at indexes 0, 1, 2 and 4, so the order must match.
     */
    private void buildTag(Caitem item,HBox parent){
        AnchorPane tag = new AnchorPane();
        tag.setPadding(new Insets(0,7,0,0));
        tag.setStyle("-fx-background-color: #fff");
        tag.setEffect(new DropShadow(BlurType.THREE_PASS_BOX, Color.web("#cbcbcb"), 10.0, 0, 0, 0));
        tag.setMaxHeight(26);
        Label name = new Label();
        name.setText(item.getXdesc());
        AnchorPane.setTopAnchor(name, 5.00);
        AnchorPane.setLeftAnchor(name, 26.00);
        Label code = new Label();
        code.setVisible(false);
        code.setText(item.getXitem());
        AnchorPane.setLeftAnchor(code,0.00);
        // The group id is the set-menu name with whitespace removed plus addCounter at creation
        // time; the save replaces it with the holder's own id.
        String uniqueID = setMenuNameTF.getText().replaceAll("\\s","") + addCounter;
        Label uniqueIDLbl = new Label();
        uniqueIDLbl.setVisible(false);
        uniqueIDLbl.setText(uniqueID);
        AnchorPane.setLeftAnchor(uniqueIDLbl,0.00);
        Label priceLbl = new Label();
        priceLbl.setVisible(false);
        // The price is stored as the text "0", which the save parses into a zero BigDecimal.
        priceLbl.setText("0");
        AnchorPane.setLeftAnchor(priceLbl,0.00);
        ImageView icon = new ImageView(new Image("/images/cross_icon.png"));
        JFXButton jbtn = new JFXButton();
        jbtn.setGraphic(icon);
        AnchorPane.setTopAnchor(jbtn, 2.00);
        AnchorPane.setLeftAnchor(jbtn, 0.00);
        // Removes only this tag, the button's AnchorPane parent, from its row.
        jbtn.setOnAction(e -> {
            parent.getChildren().remove(jbtn.getParent());
        });
        tag.getChildren().addAll(code, uniqueIDLbl, priceLbl,jbtn, name);
        parent.getChildren().add(tag);
   }
    
   /**
    * Uses the same tag layout as buildTag, so the save's child indexes still apply. It is filled
    * from a stored detail row, taking the code from the sub-item key and the name from the saved
    * description. Its group id is rebuilt from the current name and counter rather than copied
    * from the row.
    */
   private void buildTagFromDetail(Caitemdetail item,HBox parent){
        AnchorPane tag = new AnchorPane();
        tag.setPadding(new Insets(0,7,0,0));
        tag.setStyle("-fx-background-color: #fff");
        tag.setEffect(new DropShadow(BlurType.THREE_PASS_BOX, Color.web("#cbcbcb"), 10.0, 0, 0, 0));
        tag.setMaxHeight(26);
        Label name = new Label();
        name.setText(item.getXdesc());
        AnchorPane.setTopAnchor(name, 5.00);
        AnchorPane.setLeftAnchor(name, 26.00);
        Label code = new Label();
        code.setVisible(false);
        code.setText(item.getCaitemdetailPK().getXsubitem());
        AnchorPane.setLeftAnchor(code,0.00);
        String uniqueID = setMenuNameTF.getText().replaceAll("\\s","") + addCounter;
        Label uniqueIDLbl = new Label();
        uniqueIDLbl.setVisible(false);
        uniqueIDLbl.setText(uniqueID);
        AnchorPane.setLeftAnchor(uniqueIDLbl,0.00);
        Label priceLbl = new Label();
        priceLbl.setVisible(false);
        priceLbl.setText("0");
        AnchorPane.setLeftAnchor(priceLbl,0.00);
        ImageView icon = new ImageView(new Image("/images/cross_icon.png"));
        JFXButton jbtn = new JFXButton();
        jbtn.setGraphic(icon);
        AnchorPane.setTopAnchor(jbtn, 2.00);
        AnchorPane.setLeftAnchor(jbtn, 0.00);
        jbtn.setOnAction(e -> {
            parent.getChildren().remove(jbtn.getParent());
        });
        tag.getChildren().addAll(code, uniqueIDLbl, priceLbl,jbtn, name);
        parent.getChildren().add(tag);
   }
    
    /**
     * Points the ListView at the current used list; this is needed after every filterSetMenus
     * call, which replaces that list.
     */
    private void setMenuList(){
        setMenuListView.setItems(setMenusUsed);
        setMenuListView.setCellFactory(new Callback<ListView<Caitem>, ListCell<Caitem>>() {
            @Override
            public ListCell<Caitem> call(ListView<Caitem> param) {
                return new ListCell<Caitem>(){
                    @Override
                    protected void updateItem(Caitem item,boolean empty){
                        super.updateItem(item,empty);
                        if(item != null && !empty){
                            // Items whose zactive is "0" are shown greyed out; the others are
                            // shown in plain bold text.
                            if(item.getZactive().equals("0")){
                                setText(item.getXdesc());
                                setStyle("-fx-text-fill: #cbcbcb;-fx-font-weight: bold;");
                            }
                            else{
                                setText(item.getXdesc());
                                setStyle("-fx-font-weight: bold;");
                            }
                        }
                        else{
                            // Empty or reused cells lose their text so stale names do not linger.
                            setText(null);
                        }
                    }
                };
            }
        });
    }

    @FXML
    private void resetBtnAction(ActionEvent event) {
        resetMethod();
    }
    
    /**
     * Returns the form to new-entry mode, with itemCode cleared so a later save does not reuse the
     * previous set menu's code.
     */
    private void resetMethod(){
        tagHolderVbox.getChildren().clear();
        setMenuNameTF.clear();
        setMenuNameTF.setDisable(false);
        addCounter = 0;
        itemCode = null;
        saveBtn.setText("Save");
    }

    @FXML
    private void saveBtnAction(ActionEvent event) {
        // A name typed without picking a suggestion has no set-menu code to save under.
        if(itemCode == null){
            mfc.showAlert("Can't Save!", "Please select the set menu from the suggestions.");
            return;
        }
        // The button label doubles as the mode flag: in Update mode the set menu's existing rows
        // are deleted first, so the tags below replace them.
        if(saveBtn.getText().equals("Update")){
            try{
                caitemdetailService.deleteOldDetails(itemCode);
            }
            catch(Exception e){
                mfc.showAlert("Can't Update!", "Something went wrong. Please check!");
                return;
            }
        }
        String setMenuName = setMenuNameTF.getText();
        // Each VBox child is a holder built by buildTagHolder, and its first child is the tag row.
        for (Node vboxIn : tagHolderVbox.getChildren()) {
            Node hboxOut = ((HBox) vboxIn).getChildren().get(0);//Accessing tag HBox,Passing it to HboxIn
            for (Node hboxIn : ((HBox) hboxOut).getChildren()) { 
                // Tag children: hidden code, unique id and price labels, remove button, visible name
                Label codeLbl = (Label)((AnchorPane)hboxIn).getChildren().get(0);
                Label uniqueIDLbl = (Label)((AnchorPane)hboxIn).getChildren().get(1);
                Label priceLbl = (Label)((AnchorPane)hboxIn).getChildren().get(2);
                Label nameLbl = (Label)((AnchorPane)hboxIn).getChildren().get(4);
                HBox parent = (HBox)hboxOut;
                // Every tag of a holder is saved under that holder's id: the name with whitespace
                // removed plus the holder's 1-based position, e.g. LunchCombo2 for the second.
                uniqueIDLbl.setText(setMenuName.replaceAll("\\s","") + (tagHolderVbox.getChildren().indexOf(vboxIn) + 1));
                // The sequence number is the tag's 1-based position in its row; for example, the
                // third tag gets "3".
                int indexPosition = parent.getChildren().indexOf(hboxIn) + 1;
                // The key is set-menu code, item code and group id. The rest of the row is
                // sequence, name and price, plus the ZID and SHOP values from ResourcesData.
                Caitemdetail cd = new Caitemdetail(new CaitemdetailPK(itemCode, codeLbl.getText(), uniqueIDLbl.getText()),
                    String.valueOf(indexPosition),nameLbl.getText(),BigDecimal.valueOf(Double.valueOf(priceLbl.getText())),ResourcesData.ZID.intValue(),ResourcesData.SHOP);
                caitemdetailService.save(cd);
            }
        }
        // Reset, refilter and rebind run in this order so a newly saved set menu moves from the
        // name suggestions into the list.
        resetMethod();
        filterSetMenus();
        setMenuList();
        mfc.showToastMessage(ResourceBundle.getBundle("messages").getString("save_msg"));
    }
    
    /**
     * Scans every tag in every holder. On the first tag whose hidden code equals selectedCode it
     * shows a duplicate alert and returns true; it returns false when nothing matches or no
     * holders exist.
     */
    private boolean checkDuplicateItems(String selectedCode) {
        for (Node vboxIn : tagHolderVbox.getChildren()) { 
            Node hboxOut = ((HBox) vboxIn).getChildren().get(0); //Accessing HBox,Passing it to HboxIn
            for (Node hboxIn : ((HBox) hboxOut).getChildren()) { 
                Label codeLbl = (Label) ((AnchorPane) hboxIn).getChildren().get(0);
                if (selectedCode.contentEquals(codeLbl.getText())) {
                    String heading = "Duplicate item detected!!!";
                    String body = "Please select another item.";
                    mfc.showAlert(heading,body);
                    return true;
                }
            }
        }
        return false;
    }
}
