/*
 * Reads messages from one Kafka topic through a KafkaConsumer built from a JdqConfig and hands
 * them out one at a time. get polls the consumer only when its buffer is empty, turns each record
 * into a Message of its topic and its value decoded as a String, and then takes from the head of
 * the buffer. getProperties picks SASL_PLAINTEXT with Kerberos credentials when auth is set,
 * otherwise PLAINTEXT.
 */
package com.jd.rec.nl.connector.standalone.input;

import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.service.base.input.domain.JdqConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;

public class JdqConsumerSource implements Source<Message<String>> {
    JdqConfig config;
    /**
     * Passed to KafkaConsumer.poll(long), so it acts as the poll timeout in milliseconds, not as a
     * record count.
     */
    int limit;
    KafkaConsumer<byte[], byte[]> consumer;
    ConsumerRecords<byte[], byte[]> records;
    /**
     * Holds records left over from the last poll; get refills it only once every buffered message
     * has been taken.
     */
    List<Message<String>> cacheMessages = new ArrayList<Message<String>>();

    public JdqConsumerSource(JdqConfig config, int limit) {
        // The field is set only after the delegate constructor has built and subscribed the
        // consumer.
        this(getProperties(config.getUsername(),config.getPassword(),config.getBrokerList(),config.getClientID(),config.getGroup(),config.isAuth()), config.getTopic(), limit);
        this.config = config;
    }

    JdqConsumerSource(Properties props, String topic, int limit) {
        consumer = new KafkaConsumer<byte[], byte[]>(props);
        Collection<String> topics = Arrays.asList(topic);
        consumer.subscribe(topics);
        this.limit = limit;
    }

    static Properties getProperties(String username, String password, String brokerlist, String clientId, String group, boolean auth) {
        Properties props = new Properties();
        if(auth){
            props.setProperty("security.protocol","SASL_PLAINTEXT");
            props.setProperty("kafka.client.kerberos.useKeyTab", "false");
            props.setProperty("kafka.client.kerberos.principal", username);
            props.setProperty("kafka.client.kerberos.password", password);
            props.setProperty("kafka.client.kerberos.debug", "false");
        }else {
            props.setProperty("security.protocol", "PLAINTEXT");
        }
        props.put("bootstrap.servers", brokerlist);
        props.setProperty("group.id", group);
        props.setProperty("client.id", clientId);
        props.setProperty("key.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        props.setProperty("value.deserializer", "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        // Makes a group with no committed offset start from the oldest record in the topic.
        props.setProperty("auto.offset.reset", "earliest");
        return props;
    }

    @Override
    public Message<String> get() {
        if (cacheMessages.isEmpty()){
            records = consumer.poll(limit);
            for (ConsumerRecord<byte[], byte[]> record : records) {
                // The value bytes are decoded with the platform default charset.
                cacheMessages.add(new Message<String>(record.topic(), new String(record.value())));
            }
        }
        // A poll that returns no records yields null, which callers treat as nothing available
        // yet.
        if (cacheMessages.isEmpty()){
            return null;
        }
        return cacheMessages.remove(0);
    }

    @Override
    public void close() throws Exception {
        consumer.close();
    }

    @Override
    public String getName() {
        // No name is kept: this returns null and setName ignores its argument.
        return null;
    }

    @Override
    public void setName(String name) {

    }
}
