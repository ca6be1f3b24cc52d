/*
 * Controls the dashboard pane: its POS button pushes the root pane behind its sibling panes so the
 * one beneath shows, while initialize and the settings handler do nothing.
 */
package com.ixneza.controller;

import com.jfoenix.controls.JFXButton;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

import org.springframework.stereotype.Controller;

@Controller
public class DashboardController implements Initializable {

    @FXML
    private JFXButton posBtn;
    @FXML
    private AnchorPane root;
   
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
    }    

    @FXML
    private void posBtnAction(ActionEvent event) {
    	// toBack only changes the order among siblings, so whatever sits under this pane becomes
    	// visible.
    	root.toBack();  	
    }
    
    @FXML
    private void settingsBtnAction(ActionEvent event) {
    }
    
}
