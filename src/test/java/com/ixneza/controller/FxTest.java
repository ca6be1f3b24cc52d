package com.ixneza.controller;

import com.jfoenix.controls.JFXDialog;
import com.jfoenix.controls.JFXDialogLayout;
import com.ixneza.config.StageManager;
import com.ixneza.view.FxmlView;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

/**
 * The program's Spring context on MariaDB with the JavaFX toolkit running (under a display).
 */
@SpringBootTest
public abstract class FxTest {

    @Autowired
    protected ApplicationContext context;
    @Autowired
    LoginController loginController;
    @Autowired
    MainFrameController mfc;

    @BeforeAll
    static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
        Platform.setImplicitExit(false);
    }

    /** Runs the job on the JavaFX thread and hands back its result. */
    protected static <T> T fx(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        Platform.runLater(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    /** Signs the seeded user in as the Login window does, opens the main frame and shows a view of its menu. */
    Parent open(String menuButton) throws Exception {
        return fx(() -> {
            StageManager stageManager = context.getBean(StageManager.class);
            stageManager.switchSceneWithoutShowing(FxmlView.LOGIN);
            loginController.login("admin", "admin");
            stageManager.switchSceneWithoutShowing(FxmlView.MAINFRAME);
            click(mfc.rootStackPane, menuButton);
            return (Parent) mfc.pos.getParent().getChildrenUnmodifiable().get(mfc.pos.getParent().getChildrenUnmodifiable().size() - 1);
        });
    }

    /** Fires the button under the node that shows the text. */
    static void click(Parent root, String text) {
        root.lookupAll(".button").stream().filter(b -> text.equals(((Labeled) b).getText())).findFirst()
                .map(ButtonBase.class::cast).orElseThrow().fire();
    }

    /** Selects the row whose key is the value and clicks it. */
    static <T> void clickRow(ListView<T> list, Function<T, ?> key, Object value) {
        list.getSelectionModel().select(list.getItems().stream().map(key).collect(Collectors.toList()).indexOf(value));
        mouseClick(list);
    }

    static <T> void clickRow(TableView<T> table, Function<T, ?> key, Object value) {
        table.getSelectionModel().select(table.getItems().stream().map(key).collect(Collectors.toList()).indexOf(value));
        mouseClick(table);
    }

    static void mouseClick(Node node) {
        Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null));
    }

    /** Gives the main frame's controls their skins, which fire a combo box's action. */
    void skins() {
        if (mfc.rootStackPane.getScene() == null) {
            new Scene(mfc.rootStackPane);
        }
        mfc.rootStackPane.applyCss();
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T node(Parent root, String id) {
        return (T) root.lookup("#" + id);
    }

    /** Body of the newest alert on the main frame, null when none is open; closes it. */
    String alert() throws Exception {
        return fx(() -> {
            JFXDialog dialog = (JFXDialog) mfc.rootStackPane.getChildren().stream().filter(n -> n instanceof JFXDialog)
                    .reduce((a, b) -> b).orElse(null);
            if (dialog == null) {
                return null;
            }
            mfc.rootStackPane.getChildren().remove(dialog);
            return ((Text) ((JFXDialogLayout) dialog.getContent()).getBody().get(0)).getText();
        });
    }
}
