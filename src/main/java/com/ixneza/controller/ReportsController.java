/*
 * Closed shifts of a day; reprints the card slip of the chosen one. shifts holds "-Select-" and the
 * shift numbers shown in the combo.
 */
package com.ixneza.controller;

import com.ixneza.bean.Oppossigninlog;
import com.ixneza.config.StageManager;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.view.FxmlView;

import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;

/**
 * Spring bean; uses MainFrameController.print and its reprint flag for the card slip.
 */
@Controller
public class ReportsController implements Initializable {

    @FXML
    private DatePicker shiftDatePicker;
    @FXML
    private ComboBox<String> shiftCombo;

    @Autowired
    OpposSigninLogService opposSigninLogService;
    @Autowired
    MainFrameController mfc;
    @Autowired
    @Lazy
    StageManager stageManager;

    /**
     * Set to the chosen shift just before the reprint and left set afterwards.
     */
    public Oppossigninlog oppossigninlog;
    /**
     * Index 0 is "-Select-" and index i is the shift of closedShifts at i - 1, matching the
     * combo's order.
     */
    public List<String> shifts;
    private List<Oppossigninlog> closedShifts;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Starts on today's date and lists that day's shifts right away.
        shiftDatePicker.setValue(LocalDate.now());
        loadShifts();
    }

    @FXML
    private void shiftDateAction(ActionEvent event) {
        loadShifts();
    }

    private void loadShifts() {
        // Only records with a logout time count, so an open shift is left out: shifts "1", "2" and
        // "3" with "3" still open give "-Select-", "1", "2".
        closedShifts = opposSigninLogService.shifts(Date.valueOf(shiftDatePicker.getValue())).stream()
                .filter(log -> log.getZlogouttime() != null).collect(Collectors.toList());
        shifts = new ArrayList<>();
        shifts.add("-Select-");
        closedShifts.forEach(log -> shifts.add(log.getOppossigninlogPK().getXshift()));
        shiftCombo.setItems(FXCollections.observableArrayList(shifts));
        // Starting on "-Select-" keeps the reprint button doing nothing until a shift is picked.
        shiftCombo.getSelectionModel().selectFirst();
    }

    @FXML
    private void reprintBtnAction(ActionEvent event) {
        int index = shiftCombo.getSelectionModel().getSelectedIndex();
        // Index 0 is the placeholder and -1 means nothing is selected; both skip the reprint.
        if (index > 0) {
            oppossigninlog = closedShifts.get(index - 1);
            // Set before getPrintableView runs, so the flag is true while the slip view is built
            // and printed, and it is reset afterwards.
            mfc.reprint = true;
            mfc.print(stageManager.getPrintableView(FxmlView.CARDSLIP));
            mfc.reprint = false;
        }
    }
}
