/*
 * Start of the program: the JavaFX application that runs the Spring context and shows the Login
 * window.
 */
package com.ixneza;

import com.ixneza.config.SpringFXMLLoader;
import com.ixneza.config.StageManager;
import com.ixneza.view.FxmlView;

import javafx.application.Application;
import javafx.stage.Stage;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Lazy;

/**
 * Spring Boot setup runs inside the JavaFX lifecycle: launch calls init, which builds the context,
 * then start on the FX thread, then stop when the application exits.
 */
@SpringBootApplication
public class Main extends Application {

    /**
     * Static so the stageManager bean method can reach the window JavaFX hands to start; it is
     * null until start runs.
     */
    static Stage primaryStage;
    private ConfigurableApplicationContext context;

    public static void main(String[] args) {
        Application.launch(Main.class, args);
    }

    @Override
    public void init() {
        // Built in init, so the context and its beans exist before start asks for StageManager.
        // headless(false) keeps AWT usable, because Spring Boot otherwise sets java.awt.headless
        // to true.
        context = new SpringApplicationBuilder(Main.class).headless(false).run();
    }

    @Override
    public void start(Stage stage) {
        primaryStage = stage;
        // primaryStage must be assigned before this first request for the lazy StageManager bean,
        // so the bean gets the real primary window and not a new Stage.
        context.getBean(StageManager.class).switchScene(FxmlView.LOGIN);
    }

    @Override
    public void stop() {
        context.close();
        // Closing the context first shuts the beans down; exit then ends the JVM even if other
        // non-daemon threads are still running.
        System.exit(0);
    }

    @Bean
    @Lazy
    public StageManager stageManager(SpringFXMLLoader springFXMLLoader) {
        // Being @Lazy, the bean is created on first request; only a request made before start
        // would see a null primaryStage and get a separate new window.
        return new StageManager(springFXMLLoader, primaryStage == null ? new Stage() : primaryStage);
    }
}
