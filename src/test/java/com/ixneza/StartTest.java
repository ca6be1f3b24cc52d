package com.ixneza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ixneza.config.StageManager;
import com.ixneza.view.FxmlView;

import javafx.scene.Scene;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

class StartTest extends FxTest {

    @Autowired
    ApplicationContext context;

    @Test
    void loginViewLoadsThroughStageManager() throws Exception {
        Scene scene = fx(() -> context.getBean(StageManager.class).switchScene(FxmlView.LOGIN));
        assertEquals("Login", ((Stage) scene.getWindow()).getTitle());
        assertNotNull(scene.lookup("#userNameTF"));
        fx(() -> { ((Stage) scene.getWindow()).close(); return null; });
    }
}
