/*
 * Stand-in for an old Java runtime's class that no package serves: it hands on to JavaFX's own
 * host services, which open web and mail links.
 */
package com.sun.deploy.uitoolkit.impl.fx;

import com.sun.javafx.application.HostServicesDelegate;

import javafx.application.Application;

public class HostServicesFactory {

    public static HostServicesDelegate getInstance(Application app) {
        return HostServicesDelegate.getInstance(app);
    }
}
