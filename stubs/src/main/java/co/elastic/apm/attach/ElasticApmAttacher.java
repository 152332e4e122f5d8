/*
 * Stand-in for the Elastic APM agent attacher, whose library does not resolve here. It attaches no
 * agent: attach() only logs that none is attached, so the service starts without APM.
 */
package co.elastic.apm.attach;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElasticApmAttacher {

  private static final Logger logger = LoggerFactory.getLogger(ElasticApmAttacher.class);

  private ElasticApmAttacher() {
  }

  public static void attach() {
    logger.info("APM stand-in: no agent is attached.");
  }
}
