/*
 * Starts the Spring application: it attaches the Elastic APM agent, stores a launch timestamp as a
 * system property, then runs Spring with listeners for the ready and failed events. Only the
 * config package is scanned for beans.
 */
package com.dorsadex.vds;

import co.elastic.apm.attach.ElasticApmAttacher;

import com.dorsadex.vds.event.ApplicationFailedListener;
import com.dorsadex.vds.event.ApplicationReadyListener;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {
        "com.dorsadex.vds.config"
})
public class VdsBootApplication
{
    private static final String CURRENT_TIMESTAMP = "CURRENT_TIMESTAMP";

    public static void main( String[] args )
    {
        // This runs before the Spring context is built, so the agent is already present for
        // everything started after it.
        ElasticApmAttacher.attach();
        // The value is set once per launch, before the context starts, so it is readable through
        // system properties, which Spring's environment includes.
        System.setProperty( CURRENT_TIMESTAMP,
                DateTimeFormatter.ofPattern( "yyyyMMdd-HHmmss" ).format( LocalDateTime.now() ) );
        SpringApplication springApplication = new SpringApplication( VdsBootApplication.class );
        springApplication.addListeners( new ApplicationReadyListener(), new ApplicationFailedListener() );
        springApplication.run( args );

    }
}
