/*
 * Drives the login controller against the seeded database. Before each test the login scene is
 * loaded. Each call to login then passes a user name and password, and the test checks the boolean
 * result and what the controller and the services record afterwards. The second test moves the
 * stored licence date back and forth around a thirty-day limit and reads the business active flag
 * that results. A finally block restores both values, so later tests can still log in as admin.
 */
package com.ixneza.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixneza.bean.Opdef;
import com.ixneza.config.StageManager;
import com.ixneza.service.OpdefService;
import com.ixneza.service.OpposSigninLogService;
import com.ixneza.service.ZbusinessService;
import com.ixneza.view.FxmlView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LoginControllerTest extends FxTest {

    @Autowired
    UserInfoController uic;
    @Autowired
    OpposSigninLogService opposSigninLogService;
    @Autowired
    OpdefService opdefService;
    @Autowired
    ZbusinessService zbusinessService;

    @BeforeEach
    void loadLoginView() throws Exception {
        // Runs before every test, so each login call starts from a freshly loaded login scene.
        fx(() -> context.getBean(StageManager.class).switchSceneWithoutShowing(FxmlView.LOGIN));
    }

    private boolean login(String userName, String password) throws Exception {
        // loginController is not declared in this class, so it comes from FxTest. The result is
        // whatever its login method returns.
        return fx(() -> loginController.login(userName, password));
    }

    @Test
    void seededUserGetsInAndEmptyOrWrongInputIsRefused() throws Exception {
        // An empty user name is refused even when the seeded password is given.
        assertFalse(login("", "admin"));
        assertFalse(login("admin", "wrong"));
        assertTrue(login("admin", "admin"));
        // A successful login sets the controller's current user and writes a sign-in log entry
        // whose zemail is the login name.
        assertEquals("admin", uic.currentUser.getZemail());
        assertEquals("admin", opposSigninLogService.signInStatus().getZemail());
    }

    @Test
    void licenceOlderThanThirtyDaysDeactivatesTheBusiness() throws Exception {
        assertTrue(login("admin", "admin"));
        Opdef licence = opdefService.licenseStatus();
        try {
            // 31 days back is one day past the thirty-day limit. Login then fails and the business
            // is stored with zactive "0".
            licence.setXdate(daysAgo(31));
            opdefService.save(licence);
            assertFalse(login("admin", "admin"));
            assertEquals("0", zbusinessService.getBusinessInfo().getZactive());

            // 29 days back is inside the limit. The next login succeeds and zactive is "1" again.
            licence.setXdate(daysAgo(29));
            opdefService.save(licence);
            assertTrue(login("admin", "admin"));
            assertEquals("1", zbusinessService.getBusinessInfo().getZactive());
        } finally {
            // Puts today's date back and reactivates the business even if an assertion above
            // failed.
            licence.setXdate(new Date());
            opdefService.save(licence);
            zbusinessService.updateZbusinessZactive("1");
        }
    }

    private static Date daysAgo(int days) {
        // Gives midnight local time of the day that many days before today, as a java.util.Date
        // that setXdate accepts. For example, 31 gives the start of the day 31 days ago.
        return Date.from(LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
