/*
 * Bundles a set of source configurations so a builder receives them as a single SourceConfig. Only
 * getConfigs carries data; the interface methods return fixed values.
 */
package com.jd.rec.nl.connector.standalone.input;

import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.typesafe.config.Config;

import java.util.HashSet;
import java.util.Set;

public class MultiSourceConfig implements SourceConfig {

    Set<SourceConfig> configs = new HashSet<SourceConfig>();

    public MultiSourceConfig(Set<SourceConfig> configs){
        // Stores the given set itself, replacing the empty set from the field initializer.
        this.configs = configs;
    }

    public Set<SourceConfig> getConfigs(){
        return configs;
    }

    @Override
    public boolean match(Config config) {
        return true;
    }

    @Override
    public SourceConfig parseConfig(Config config, Boolean enable) {
        return null;
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void enable(boolean enableFlag) {

    }

    @Override
    public int getParallelism() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }
}
