package com.talsatra.data.client;

import java.util.List;
import java.util.Map;

/**
 * Receives the results of a stream batch by batch.
 *
 */
public interface StreamConsumer {

   /**
    *
    * @param resultBatch one batch of results
    */
   void consume(List<Map<String, Object>> resultBatch);

   /**
    * Invoked once when the entire stream is done processing.
    * @param result final response of the stream
    */
   void onComplete(Map<String, Object> result);



}
