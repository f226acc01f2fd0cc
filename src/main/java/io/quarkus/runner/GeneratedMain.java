/*
 * Starts the application through Quarkus.run with the command-line arguments, after choosing the
 * JBoss log manager for JDK logging.
 */
package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/** The main class: it runs {@link ApplicationImpl} until the process is told to stop. */
public class GeneratedMain {

    public static void main(String[] args) {
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        Quarkus.run(args);
    }
}
