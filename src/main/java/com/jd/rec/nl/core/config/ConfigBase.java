package com.jd.rec.nl.core.config;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

public class ConfigBase {

    /**
     * The process's configuration: application.conf on the class path, with -D system properties
     * over it.
     */
    public static Config getSystemConfig() {
        // The result is cached; after changing a system property, call
        // ConfigFactory.invalidateCaches to see it.
        return ConfigFactory.load();
    }
}
