/*
 * Reads a kafka block into a config using the same prototype pattern as the jdq kind, with fewer
 * keys: there is no client id and no auth. A prototype's match picks out the blocks whose type is
 * kafka, and parseConfig returns a new filled instance.
 */
package com.jd.rec.nl.service.base.input.domain;

import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.typesafe.config.Config;

/**
 * One plain Kafka source: a block with type = kafka.
 */
public class KafkaConfig implements SourceConfig {
    private String name;
    private String topic;
    private String brokerList;
    private String group;
    private int parallelism;
    private boolean enable;

    @Override
    public boolean match(Config config) {
        // A block without a type key throws here rather than counting as a non-match.
        return "kafka".equals(config.getString("type"));
    }

    @Override
    public SourceConfig parseConfig(Config config, Boolean enable) {
        // The prototype is left untouched, so one instance can parse any number of blocks.
        KafkaConfig kafkaConfig = new KafkaConfig();
        kafkaConfig.name = config.getString("name");
        kafkaConfig.topic = config.getString("topic");
        kafkaConfig.brokerList = config.getString("brokerList");
        kafkaConfig.group = config.getString("group");
        // The only optional key; when it is absent, parallelism defaults to 1.
        kafkaConfig.parallelism = config.hasPath("parallelism") ? config.getInt("parallelism") : 1;
        // The enabled state comes from the caller; a null Boolean throws when unboxed.
        kafkaConfig.enable = enable;
        return kafkaConfig;
    }

    public String getTopic() {
        return topic;
    }

    public String getBrokerList() {
        return brokerList;
    }

    public String getGroup() {
        return group;
    }

    @Override
    public boolean enable() {
        return enable;
    }

    @Override
    public void enable(boolean enableFlag) {
        this.enable = enableFlag;
    }

    @Override
    public int getParallelism() {
        return parallelism;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
