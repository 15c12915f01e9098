package com.jd.rec.nl.core.domain;

import java.io.Serializable;

/**
 * One message of a source: the topic it came from and its value.
 */
public class Message<T> implements Serializable {
    private String topic;
    /**
     * The message serializes only if the value itself is serializable.
     */
    private T value;

    public Message(String topic, T value) {
        this.topic = topic;
        this.value = value;
    }

    public String getTopic() {
        return topic;
    }

    public T getValue() {
        return value;
    }
}
