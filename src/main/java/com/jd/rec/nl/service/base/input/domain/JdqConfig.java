/*
 * Reads a jdq block of the sources file into a config. An instance made with the no-argument
 * constructor serves only as a prototype: match tests a block's type, and parseConfig fills and
 * returns a fresh instance. The keys name, topic, brokerList, clientID and group are required, and
 * Typesafe Config throws when one is missing. The keys auth, username, password and parallelism
 * fall back to false, null, null and 1.
 */
package com.jd.rec.nl.service.base.input.domain;

import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.typesafe.config.Config;

/**
 * One JDQ source, a Kafka-based queue: a block with type = jdq. With auth the consumer signs in
 * by Kerberos as username.
 */
public class JdqConfig implements SourceConfig {
    private String name;
    private String topic;
    private String brokerList;
    private String clientID;
    private String group;
    private boolean auth;
    private String username;
    private String password;
    private int parallelism;
    private boolean enable;

    @Override
    public boolean match(Config config) {
        // A block with no type key makes getString throw instead of returning false.
        return "jdq".equals(config.getString("type"));
    }

    @Override
    public SourceConfig parseConfig(Config config, Boolean enable) {
        JdqConfig jdqConfig = new JdqConfig();
        jdqConfig.name = config.getString("name");
        jdqConfig.topic = config.getString("topic");
        jdqConfig.brokerList = config.getString("brokerList");
        jdqConfig.clientID = config.getString("clientID");
        jdqConfig.group = config.getString("group");
        // The hasPath check comes first, so a block without auth gives false rather than throwing.
        jdqConfig.auth = config.hasPath("auth") && config.getBoolean("auth");
        jdqConfig.username = config.hasPath("username") ? config.getString("username") : null;
        jdqConfig.password = config.hasPath("password") ? config.getString("password") : null;
        // For example, a block without parallelism yields 1, and parallelism = 4 yields 4.
        jdqConfig.parallelism = config.hasPath("parallelism") ? config.getInt("parallelism") : 1;
        // The enabled state is taken from the caller, not from the block; a null Boolean here
        // would throw when unboxed.
        jdqConfig.enable = enable;
        return jdqConfig;
    }

    public String getTopic() {
        return topic;
    }

    public String getBrokerList() {
        return brokerList;
    }

    public String getClientID() {
        return clientID;
    }

    public String getGroup() {
        return group;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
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
