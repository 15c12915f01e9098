/*
 * Contract for a named, serializable standalone message source: get yields the next message, and
 * close frees resources before the job stops.
 */
package com.jd.rec.nl.connector.standalone.input;

import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.core.domain.Named;

import java.io.Serializable;

public interface Source<OUT extends Message> extends Named, Serializable {

    /**
     * 获取数据源的消息
     *
     * @return 消息体
     */
    OUT get();

    /**
     * 在任务被停止前会调用,资源回收
     *
     * @throws Exception
     */
    void close() throws Exception;

}
