/*
 * Downloads a version's jar to a file, reporting progress and a message, and enables the given
 * button when the file is complete.
 */
package com.ixneza.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.Button;

/**
 * Runs off the JavaFX thread; Task publishes the updateMessage and updateProgress values on the
 * JavaFX thread.
 */
public class Downloader extends Task<Void> {

    private final URL url;
    private final String fileName;
    private final String version;
    private final boolean upgrade;
    private final Button button;

    public Downloader(URL url, String fileName, String version, boolean upgrade, Button button) {
        this.url = url;
        this.fileName = fileName;
        this.version = version;
        this.upgrade = upgrade;
        this.button = button;
    }

    @Override
    protected Void call() throws Exception {
        updateMessage("Downloading v" + version + "...");
        // Bytes go to the name plus ".part" first, so the final name appears only once the whole
        // file is written.
        File part = new File(fileName + ".part");
        URLConnection connection = url.openConnection();
        // -1 when the server sends no length, which leaves the progress indeterminate until the
        // end.
        long size = connection.getContentLengthLong();
        // Both streams are closed before the move, so the part file is complete when it is
        // renamed.
        try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                updateProgress(done, size);
            }
        }
        // Overwrites an earlier file of the same name.
        Files.move(part.toPath(), new File(fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Shows full progress even when the length was unknown.
        updateProgress(1, 1);
        updateMessage("v" + version + (upgrade ? " is ready to upgrade!" : " is ready to downgrade!"));
        // The button belongs to the JavaFX thread; this line is reached only after a good
        // download, since an exception fails the task first.
        Platform.runLater(() -> button.setDisable(false));
        return null;
    }
}
