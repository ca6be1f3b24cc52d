/*
 * Loads FXML views through SpringFXMLLoader and either shows them in new undecorated windows or
 * returns their root nodes for the caller to place. Every loading path goes through
 * loadViewNodeHierarchy, which logs any failure and asks the JavaFX platform to exit. show takes
 * its Scene from the primary stage when that stage already has one. It then picks windowed or
 * full-screen mode from the screen size and the title. Closing any window it opened clears the
 * tables controller's current button selection.
 */
package com.ixneza.config;

import com.ixneza.controller.BillsController;
import com.ixneza.controller.TablesController;
import com.ixneza.view.FxmlView;

import java.util.Objects;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

@Lazy
public class StageManager {

	private static final Logger LOG = LoggerFactory.getLogger(StageManager.class);
	private final Stage primaryStage;
	private final SpringFXMLLoader springFXMLLoader;
	
	@Autowired
	BillsController bc;
	/**
	 * The close handler of each window opened by show clears this controller's table button
	 * selection.
	 */
	@Autowired
	TablesController tc;

	/**
	 * The given Stage is only a source of a Scene to reuse; show always opens windows on new Stage
	 * objects.
	 */
	public StageManager(SpringFXMLLoader springFXMLLoader, Stage stage) {

		this.springFXMLLoader = springFXMLLoader;
		this.primaryStage = stage;

	}
        
        /**
         * Returns the loaded root without attaching or showing it, the same as
         * switchSceneWithoutShowing.
         */
        public Parent getPrintableView(FxmlView view) {
		
		return loadViewNodeHierarchy(view.getFxmlFile());
	}

	public Scene switchScene(FxmlView view) {

		Parent viewRootNodeHierarchy = loadViewNodeHierarchy(view.getFxmlFile());
		return show(viewRootNodeHierarchy, view.getTitle());

	}
        
        public Parent switchSceneWithoutShowing(FxmlView view) {
            
                return loadViewNodeHierarchy(view.getFxmlFile());
        }
        
        /**
         * The root is added on top of the pane's existing children and none are removed, so
         * repeated calls stack views.
         */
        public Parent switchFxmlView(FxmlView view, StackPane s) {
            
            Parent parent = loadViewNodeHierarchy(view.getFxmlFile());
            s.getChildren().add(parent);
            return parent;
            
        }

	/**
	 * Returns the prepared scene. After a failure it returns null, and by then the platform has
	 * already been asked to exit.
	 */
	public Scene show(Parent rootnode, String title) {
		try {
			
			Scene scene = prepareScene(rootnode);
			
                        Stage stage = new Stage();
			stage.setScene(scene);
			stage.initStyle(StageStyle.UNDECORATED);
			stage.setTitle(title);
			
			stage.getIcons().add(new Image("/images/coffee_cup.png"));
                        
                        // Checking current screen resolution
                        boolean bigScreen = false;
                        Rectangle2D primScreenBounds = Screen.getPrimary().getVisualBounds();
                        // Both dimensions must exceed the limits. A 1920x1080 visual area counts
                        // as big, but 1366x768 itself or 1920x768 does not.
                        if (primScreenBounds.getWidth() > 1366 && primScreenBounds.getHeight() > 768) {
                            bigScreen = true;
                        }
                        // Login windows and large screens stay windowed; other windows on smaller
                        // screens go full screen.
                        if (title.equalsIgnoreCase("Login") || bigScreen) {
                            stage.setFullScreen(false);
                        } else {
                            stage.setFullScreen(true);
                        }
                        // NO_MATCH means no key combination can leave full-screen mode.
                        stage.setFullScreenExitKeyCombination(KeyCombination.NO_MATCH);
                        
			stage.show();
                        
                        // Centring comes after stage.show() because the window size is only known
                        // once it is shown.
                        if (title.equalsIgnoreCase("Login") || bigScreen) {
                            // For example, a 1920-wide area and a 600-wide window give X = (1920 -
                            // 600) / 2 = 660.
                            stage.setX((primScreenBounds.getWidth() - stage.getWidth()) / 2); 
                            stage.setY((primScreenBounds.getHeight() - stage.getHeight()) / 2);
                        }
                        
                        stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
                        @Override
                        public void handle(WindowEvent t) {
                            tc.clearCurrentTableBtnSelection();
                            }
                        });
                        
                        return scene;

		} catch (Exception exception) {

			logAndExit("Unable to show scene for title" + title, exception);
			return null;
		}
	}

	/**
	 * If the primary stage has no scene, a new Scene is built around the root. Otherwise the
	 * primary stage's own Scene gets its root replaced and is returned.
	 */
	private Scene prepareScene(Parent rootnode) {

		Scene scene = primaryStage.getScene();

		if (scene == null) {

			scene = new Scene(rootnode);

		}
		scene.setRoot(rootnode);
		return scene;

	}

	/**
	 * Returns null when loading fails; Platform.exit does not stop this method, so callers still
	 * receive that null.
	 */
	public Parent loadViewNodeHierarchy(String fxmlFilePath) {

		Parent rootNode = null;

		try {

			rootNode = springFXMLLoader.load(fxmlFilePath);

			// Turns a null result into an exception so that it takes the same log-and-exit path as
			// a load error.
			Objects.requireNonNull(rootNode, "A Root FXML node must not be null");

		} catch (Exception exception) {

			logAndExit("Unable to load FXML view" + fxmlFilePath, exception);

		}

		return rootNode;
	}

        /**
         * Platform.exit only asks the JavaFX runtime to stop and then returns, so callers go on
         * and must return something.
         */
        private void logAndExit(String errorMsg, Exception exception) {
		LOG.error(errorMsg, exception);
		Platform.exit();
	}
        
	/**
	 * Ends the whole application rather than returning to a login view.
	 */
	public void logout() {
		Platform.exit();
	}

}
