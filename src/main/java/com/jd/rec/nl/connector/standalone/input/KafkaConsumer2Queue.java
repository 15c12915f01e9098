package com.jd.rec.nl.connector.standalone.input;

import com.jd.rec.nl.service.base.input.domain.KafkaConfig;

/**
 * Consumes one plain Kafka topic, without auth, the way JdqConsumerSource consumes a JDQ topic;
 * the source's name serves as the client id.
 */
public class KafkaConsumer2Queue extends JdqConsumerSource {
    private String name;

    public KafkaConsumer2Queue(KafkaConfig config, int limit) {
        // The client id is fixed here from the config's name; a later setName does not change the
        // id the consumer already uses.
        super(getProperties(null, null, config.getBrokerList(), config.getName(), config.getGroup(), false), config.getTopic(), limit);
        // Kept apart because getName is overridden to report the config's name, not the
        // superclass's.
        this.name = config.getName();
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
