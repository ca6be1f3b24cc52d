/*
 * Tests the Business Info view against a small HTTP server on this machine that serves a temporary
 * folder holding the next version's jar and a SQL script. Opening the view must show the business
 * name and v1.0, store 1.1 as the version setting, download the jar into the working directory and
 * leave one role row from the script. After both are undone, a second visit must bring them back.
 * The download ends on another thread, so the test polls instead of waiting.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.ixneza.service.OpdefService;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The update server is a folder served on this machine at the tests' UPDATEURL; sqlcmd is the stand-in in stubs/.
 */
class BusinessInfoControllerTest extends FxTest {

    @Autowired
    OpdefService opdefService;
    @Autowired
    BusinessSettingsController bsc;
    @Autowired
    JdbcTemplate jdbc;

    @Test
    void viewShowsTheBusinessDownloadsTheNextVersionAndRunsTheCloudScriptOnEachVisit(@TempDir Path folder) throws Exception {
        // A relative path, so the jar lands in the working directory; it is deleted first so a
        // copy from an earlier run cannot pass.
        Path downloaded = Path.of("zabFoodCourtPos-1.1.jar");
        Files.deleteIfExists(downloaded);
        Files.writeString(folder.resolve("zabFoodCourtPos-1.1.jar"), "next version");
        Files.writeString(folder.resolve("ScriptAll.sql"), "INSERT INTO xroles (xrole, zid) VALUES ('Test Cloud Role', 100000);");
        // Clears leftovers so rows() starts at zero.
        jdbc.update("DELETE FROM xroles WHERE xrole = ?", "Test Cloud Role");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18000), 0);
        server.createContext("/", exchange -> {
            // Strips the leading slash, e.g. "/ScriptAll.sql" becomes that file in the folder.
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.exists(file);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            // A length of -1 means no body, which is used for HEAD requests and missing files.
            exchange.sendResponseHeaders(found ? 200 : 404, found && !head ? Files.size(file) : -1);
            if (found && !head) {
                exchange.getResponseBody().write(Files.readAllBytes(file));
            }
            exchange.close();
        });
        server.start();
        try {
            Parent view = open("Business Info");
            fx(() -> {
                assertEquals(bsc.businessName, ((Label) node(view, "businessNameLbl")).getText());
                assertEquals("v1.0", ((Label) node(view, "versionLbl")).getText());
                return null;
            });
            assertEquals("1.1", opdefService.posVersionSetting().getXsupserial());
            Button upgrade = node(view, "upgradeBtn");
            // Polls at most 100 times, 100 ms apart, about ten seconds, until the button is
            // enabled and the row exists.
            for (int i = 0; i < 100 && (upgrade.isDisabled() || rows() == 0); i++) {
                Thread.sleep(100);
            }
            assertEquals("next version", Files.readString(downloaded));
            assertEquals(false, upgrade.isDisabled());
            assertEquals(1, rows());

            // a later visit checks the versions again and downloads what is missing
            Files.delete(downloaded);
            // Removes the row again so the count can only be one if the script runs on this visit
            // too.
            jdbc.update("DELETE FROM xroles WHERE xrole = ?", "Test Cloud Role");
            Button again = node(open("Business Info"), "upgradeBtn");
            for (int i = 0; i < 100 && (again.isDisabled() || rows() == 0); i++) {
                Thread.sleep(100);
            }
            assertEquals("next version", Files.readString(downloaded));
            assertEquals(1, rows());
        } finally {
            // This sits in finally, so the port is freed and the jar removed even when a check
            // fails.
            server.stop(0);
            Files.deleteIfExists(downloaded);
        }
    }

    private int rows() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM xroles WHERE xrole = ?", Integer.class, "Test Cloud Role");
    }
}
