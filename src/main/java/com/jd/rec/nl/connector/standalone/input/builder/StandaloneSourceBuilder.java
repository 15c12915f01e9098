/*
 * Chooses the standalone source from the system configuration. When debug.onlineStyle is present
 * it builds an OnlineSource over the given configs. Otherwise it builds a MockSource from the same
 * configs and wraps any construction failure in WrongConfigException.
 */
package com.jd.rec.nl.connector.standalone.input.builder;

import com.jd.rec.nl.connector.standalone.input.MockSource;
import com.jd.rec.nl.connector.standalone.input.MultiSourceConfig;
import com.jd.rec.nl.connector.standalone.input.OnlineSource;
import com.jd.rec.nl.connector.standalone.input.Source;
import com.jd.rec.nl.core.config.ConfigBase;
import com.jd.rec.nl.core.exception.WrongConfigException;
import com.jd.rec.nl.core.input.SourceBuilder;
import com.typesafe.config.Config;

public class StandaloneSourceBuilder implements SourceBuilder<Source, MultiSourceConfig> {
    @Override
    public Source build(MultiSourceConfig sourceConfig) {
        Source standaloneSource = null;
        if (ConfigBase.getSystemConfig().hasPath("debug.onlineStyle")) {
            Config onlineSourceStyle = ConfigBase.getSystemConfig().getConfig("debug.onlineStyle");
            // A missing limit or duration defaults to 0. With limit 0 no message is read per
            // round, because 0 < 0 is false. With duration 0, fetching happens only within the
            // same millisecond as construction.
            int limit = onlineSourceStyle.hasPath("limit") ? onlineSourceStyle.getInt("limit") : 0;
            long duration = onlineSourceStyle.hasPath("duration") ? onlineSourceStyle.getLong("duration") : 0;
            standaloneSource = new OnlineSource(sourceConfig.getConfigs(), limit, duration);
        } else try {
            standaloneSource = new MockSource(sourceConfig.getConfigs());
        } catch (Exception e) {
            throw new WrongConfigException(e);
        }
        return standaloneSource;
    }
}
