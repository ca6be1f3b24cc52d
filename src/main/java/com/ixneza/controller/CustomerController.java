/*
 * Drives the customer screen: it loads every customer from the customer service, builds a
 * clickable card for each active one in the flow pane, and lists all customers, inactive ones
 * included, in the list view. The fields customers, itemNodeAllList and itemsNodeAllMap are shared
 * by card building, search filtering and the save path, and are rebuilt together by getCustomers.
 * Clicking a card picks that customer for the POS controller by setting its label, enabling its
 * due button and storing customerNumber. The form pane uses the save button's text as its mode:
 * "Save" creates a customer and "Update" rewrites the one shown.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXTextField;
import com.ixneza.HelperClass;
import com.ixneza.bean.Cacus;
import com.ixneza.service.CacusService;
import com.ixneza.service.OpdodetailService;
import com.ixneza.service.OpdoheaderService;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.util.ResourcesData;
import com.ixneza.util.Trn;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Controller;

@EnableScheduling
@Controller
public class CustomerController extends Trn implements Initializable {

	@FXML
	private AnchorPane root;
	@FXML
	private FlowPane flowPane;

	@Autowired
	POSController posc;
	@Autowired
	MainFrameController mfc;

	@Autowired
	OpdoheaderService opdoheaderService;
	@Autowired
	OpdodetailService opdodetailService;
	@Autowired
	OpposSigninLogService opposSigninLogService;
	@Autowired
	HelperClass helperClass;
	@Autowired
	CacusService cacusService;

	@FXML
	private StackPane stackPane;
	@FXML
	private JFXButton addCustomerBtn, cusSaveBtn;

	@FXML
	private ListView<Cacus> customerListView;

	@FXML
	private JFXButton backCustomerBtn;
	@FXML
	private AnchorPane customerViewAnchor, customerAddAnchor;

	private ObservableList<Cacus> customers;
	@FXML
	private TextField cusNameTF, cusPhoneTF;
	@FXML
	private TextArea cusAddrTA;
	@FXML
	private JFXTextField cusSearchTF;

	List<AnchorPane> itemNodeAllList;
	Map<Cacus, AnchorPane> itemsNodeAllMap;

	@FXML
	private JFXCheckBox cusActiveCheck;
	private String cusActive = "0";
	private String xcus;
	@FXML
	private TextField cusCodeTF;
	public String customerNumber;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		root.getStylesheets().add("style/style_jar.css");
		// A null customerNumber means no customer is picked for the current POS sale.
		customerNumber=null;
		// This must run before loadCustomersList and before the search listener fires, since both
		// read the customers list and the card map it fills.
		getCustomers();
		checkCusStatus();
		loadCustomersList();

		// Every text change refilters the cards, and the old text is passed along with the new
		// one.
		cusSearchTF.textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				filterCustomers(oldValue, newValue);
			}

		});

	}

	/**
	 * The cards are rebuilt, then each card is paired back to its Cacus by reading the hidden code
	 * label. The casts assume that the card's first child is the VBox and that the VBox's first
	 * child is that label, so buildCustomerCard must keep this layout. A new map is made on each
	 * call, so cards from an earlier load are not kept.
	 */
	public void getCustomers() {
		itemsNodeAllMap = new HashMap<>();
		customers = FXCollections.observableArrayList(cacusService.allCustomersList());

		itemNodeAllList = buildCustomerCard();
		flowPane.getChildren().addAll(itemNodeAllList);

		for (AnchorPane anchorPane : itemNodeAllList) {
			VBox vb = (VBox) anchorPane.getChildren().get(0);
			String xcus = ((Label) vb.getChildren().get(0)).getText();
			for (Cacus cacus : customers) {
				if (xcus.equals(cacus.getXcus())) {
					itemsNodeAllMap.put(cacus, anchorPane);
				}
			}

		}

	}

	/**
	 * A non-empty query is upper-cased and matched as a substring of each customer's upper-cased
	 * name and phone. Matching cards are shown in the order of the customers list. For example,
	 * typing "01" leaves only the cards whose name or phone contains "01". Name and phone must be
	 * non-null here, because both are upper-cased.
	 */
	public void filterCustomers(String oldValue, String newValue) {

		ObservableList<AnchorPane> filteredListIncrease = FXCollections.observableArrayList();
		ObservableList<AnchorPane> filteredListDecrease = FXCollections.observableArrayList();

		// Clearing the search box shows every card again.
		if (cusSearchTF.equals("") || newValue.equals("")) {
			flowPane.getChildren().clear();
			flowPane.getChildren().addAll(itemNodeAllList);

		} else if (newValue.length() < oldValue.length()) {
			newValue = newValue.toUpperCase();
			for (Cacus item : customers) {
				String filterName = item.getXorg();
				String filterPhone = item.getXphone();
				// inactive customers have no card
				if ((filterName.toUpperCase().contains(newValue) || filterPhone.toUpperCase().contains(newValue))
						&& itemsNodeAllMap.containsKey(item)) {
					filteredListDecrease.add(itemsNodeAllMap.get(item));
				}
			}

			flowPane.getChildren().clear();
			flowPane.getChildren().addAll(filteredListDecrease);

		} else {
			newValue = newValue.toUpperCase();
			for (Cacus item : customers) {
				String filterName = item.getXorg();
				String filterPhone = item.getXphone();
				// inactive customers have no card
				if ((filterName.toUpperCase().contains(newValue) || filterPhone.toUpperCase().contains(newValue))
						&& itemsNodeAllMap.containsKey(item)) {
					filteredListIncrease.add(itemsNodeAllMap.get(item));
				}
			}

			flowPane.getChildren().clear();
			flowPane.getChildren().addAll(filteredListIncrease);

		}

	}

	// Customer Card design

	private List<AnchorPane> buildCustomerCard() {
		// The pane is emptied here and refilled by getCustomers with the new cards.
		List<AnchorPane> anchorList = new ArrayList<>();
		flowPane.getChildren().clear();
		for (Cacus c : customers) {
			// Only customers whose zactive is "1" get a card, so inactive ones never enter
			// itemsNodeAllMap.
			if(c.getZactive().equals("1")) {
			// Button
			Button editBtn = new Button();
			editBtn.setPrefWidth(36);
			editBtn.setPrefHeight(42);
			editBtn.getStyleClass().add("button-edit");
			AnchorPane.setTopAnchor(editBtn, 0.0);
			AnchorPane.setRightAnchor(editBtn, 0.0);

			// Labels
			Label xcusLbl = new Label(c.getXcus());
			xcusLbl.setVisible(false);
			xcusLbl.setPrefHeight(0);
			xcusLbl.setMinHeight(0);
			Label nameLbl = new Label(c.getXorg());
			nameLbl.setStyle("-fx-font-weight: bold; -fx-font-size: 14px;");
			Label phoneLbl = new Label(c.getXphone());
			Label addrLbl = new Label(c.getXmadd());
			addrLbl.setWrapText(true);

			// Layout
			VBox vb = new VBox(xcusLbl, nameLbl, phoneLbl, addrLbl);
			vb.setPadding(new Insets(12, 20, 10, 20));
			vb.setSpacing(2);

			AnchorPane.setTopAnchor(vb, 0.0);
			AnchorPane.setRightAnchor(vb, 0.0);
			AnchorPane.setLeftAnchor(vb, 0.0);
			AnchorPane.setBottomAnchor(vb, 0.0);

			// vb is added first so that it is child 0, which getCustomers reads. The edit button
			// sits on top in the top-right corner.
			AnchorPane ap = new AnchorPane(vb, editBtn);
			ap.getStyleClass().add("box-shadow");
			ap.setPrefWidth(250);
			ap.setPrefHeight(100);

			// Add
			anchorList.add(ap);

			// Fills the form with this customer and switches the save button to "Update", so the
			// save keeps the existing code instead of making a new one.
			editBtn.setOnAction(ev -> {
				cusCodeTF.setText(c.getXcus());
				cusNameTF.setText(c.getXorg());
				cusPhoneTF.setText(c.getXphone());
				cusAddrTA.setText(c.getXmadd());
				cusSaveBtn.setText("Update");
				if(c.getZactive().equals("1")) {
					cusActiveCheck.setSelected(true);
				}else {
					cusActiveCheck.setSelected(false);
				}
				customerAddAnchor.toFront();
			});
			// Picking a card selects this customer for the POS sale and returns to the POS pane.
			ap.setOnMouseClicked(e->{
				posc.customerLbl.setText("Customer: "+c.getXorg());
				posc.dueBtn.setDisable(false);
				customerNumber=c.getXcus();
				mfc.pos.toFront();
			});

		}}

		return anchorList;

	}


	/**
	 * The list view holds all customers; inactive ones, with zactive "0", are drawn in grey.
	 */
	private void loadCustomersList() {
		customerListView.setItems(customers);
		customerListView.setCellFactory(new Callback<ListView<Cacus>, ListCell<Cacus>>() {

			@Override
			public ListCell<Cacus> call(ListView<Cacus> param) {

				return new ListCell<Cacus>() {
					@Override
					protected void updateItem(Cacus item, boolean empty) {
						// Cells are reused, so an empty cell must have its text cleared.
						super.updateItem(item, empty);
						if (item != null && !empty) {
							if (item.getZactive().equals("0")) {
								setText(item.getXcus() + "        " + item.getXorg() + "        " + item.getXphone()
										+ "        " + item.getXmadd());
								setStyle("-fx-text-fill: #cbcbcb;-fx-font-weight: bold;");
							} else {
								setText(item.getXcus() + "        " + item.getXorg() + "        " + item.getXphone()
										+ "        " + item.getXmadd());
								setStyle("-fx-font-weight: bold;");
							}
						} else {

							setText(null);
						}
					}
				};
			}

		});

	}

	@FXML
	private void selectCusListItemListner(MouseEvent event) {
		// nothing selected yet
		if (customerListView.getSelectionModel().getSelectedIndex() < 0) {
			return;
		}

		// The selected code is stored in the xcus field, and the form is filled in update mode.
		xcus = customerListView.getItems().get(customerListView.getSelectionModel().getSelectedIndex()).getXcus();
		String xorg = customerListView.getItems().get(customerListView.getSelectionModel().getSelectedIndex()).getXorg();
		String xphone = customerListView.getItems().get(customerListView.getSelectionModel().getSelectedIndex())
				.getXphone();
		String xmadd = customerListView.getItems().get(customerListView.getSelectionModel().getSelectedIndex())
				.getXmadd();
		String zactive = customerListView.getItems().get(customerListView.getSelectionModel().getSelectedIndex())
				.getZactive();

		cusCodeTF.setText(xcus);
		cusNameTF.setText(xorg);
		cusPhoneTF.setText(xphone);
		cusAddrTA.setText(xmadd);
		if (zactive.equals("1")) {
			cusActiveCheck.setSelected(true);
		} else {
			cusActiveCheck.setSelected(false);
		}

		cusSaveBtn.setText("Update");

	}

	private void checkCusStatus() {
		// cusActive follows the checkbox, "1" when checked and "0" when not, and is written into
		// each saved customer.
		cusActiveCheck.selectedProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				cusActive = "1";
			} else {
				cusActive = "0";
			}
		});
	}

	@FXML
	private void addCustomerBtnAction(ActionEvent event) {
		customerAddAnchor.toFront();
	}

	@FXML
	private void cusSaveBtnAction(ActionEvent event) {
		// Name and phone are required. In "Save" mode a new code comes from getCusId and is
		// refused if the service already holds a customer with it. In "Update" mode the code field
		// is reused. After saving, the cards and list are rebuilt and the form is reset. Any
		// exception is printed and alerted, and the form stays as it was.
		String xcus="";
		try {
			if (!cusNameTF.getText().isEmpty() && !cusPhoneTF.getText().isEmpty()) {
				String xorg = cusNameTF.getText();
				String xphone = cusPhoneTF.getText();
				String xmadd = cusAddrTA.getText();

				Cacus cacus = new Cacus();
				cacus.setXorg(xorg);
				cacus.setXphone(xphone);
				cacus.setXmadd(xmadd);
				cacus.setZactive(cusActive);
				cacus.setXshopno(ResourcesData.SHOP);
				cacus.setZid(ResourcesData.ZID);
				
				// The button text is the mode flag; the edit button and list selection set it to
				// "Update", and resetMethod sets it back to "Save".
				if (cusSaveBtn.getText().equals("Save")) {
					
					 xcus = getCusId();
					Cacus c= cacusService.getCustomerByXcus(xcus);
					if(c != null)
					{
						String heading = "Can not submit!";
						String body = "Duplicate customer number found!";
						mfc.showAlert(heading, body);
						return;
					
					}
				} else {
					xcus = cusCodeTF.getText();
				}
				cacus.setXcus(xcus);
				
				cacusService.save(cacus);
				mfc.showToastMessage(ResourceBundle.getBundle("messages").getString("save_msg"));

				// The cards and list are rebuilt so the saved or changed customer shows at once.
				getCustomers();
				loadCustomersList();
				resetMethod();

			} else {
				mfc.showAlert("Can't Save!", "Name and Phone can not be empty!!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mfc.showAlert("Save Error!!!", "Something went wrong. Please check!");
		}

	}

	@FXML
	private void cusResetBtnAction(ActionEvent event) {
		resetMethod();
	}

	/**
	 * Puts the form back into new-customer mode with the "Auto" placeholder code. Unchecking the
	 * box sets cusActive to "0" through its listener.
	 */
	public void resetMethod() {
		cusCodeTF.setText("Auto");
		cusNameTF.clear();
		cusPhoneTF.clear();
		cusAddrTA.clear();
		cusActiveCheck.setSelected(false);
		cusSaveBtn.setText("Save");
	}

	@FXML
	private void catDeleteBtnAction(ActionEvent event) {
	}

	@FXML
	private void backCustomerBtnAction(ActionEvent event) {
		customerViewAnchor.toFront();
	}

	@FXML
	private void backBtnAction(ActionEvent event) {
		// Clearing the search box makes its listener show all cards again for the next visit.
		mfc.pos.toFront();
		cusSearchTF.clear();
		posc.listAnchorPane.requestFocus();
	}
	@FXML
	private void removeBtnAction(ActionEvent event) {
		// The customer cannot be removed while the POS sale still shows a due amount above zero.
		if(posc.dueAmount >0)
		{
			String heading = "Can not clear!";
			String body = "The due amount is greater than 0.";
			mfc.showAlert(heading, body);
		}else
		{
			resetCustomerSelection();
			mfc.pos.toFront();
			cusSearchTF.clear();
			posc.listAnchorPane.requestFocus();
		}
		
	}
	/**
	 * Undoes a card click: the POS label goes back to its prompt, the due button is disabled, and
	 * customerNumber is cleared.
	 */
	public void resetCustomerSelection() {
	posc.customerLbl.setText("Select Customer");
	posc.dueBtn.setDisable(true);
	customerNumber= null;
	}
}
