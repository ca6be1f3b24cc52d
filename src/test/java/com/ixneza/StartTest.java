/*
 * Loads the Login view through StageManager on the JavaFX thread and checks that its window is
 * titled Login and that the scene holds the user name field, then closes the window.
 */
package com.ixneza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ixneza.config.StageManager;
import com.ixneza.controller.FxTest;
import com.ixneza.view.FxmlView;

import javafx.scene.Scene;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class StartTest extends FxTest {

    @Test
    void loginViewLoadsThroughStageManager() throws Exception {
        Scene scene = fx(() -> context.getBean(StageManager.class).switchScene(FxmlView.LOGIN));
        assertEquals("Login", ((Stage) scene.getWindow()).getTitle());
        assertNotNull(scene.lookup("#userNameTF"));
        // fx needs a result, hence the null.
        fx(() -> { ((Stage) scene.getWindow()).close(); return null; });
    }
}
