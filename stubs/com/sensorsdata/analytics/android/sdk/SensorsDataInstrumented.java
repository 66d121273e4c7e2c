// Stand-in for the SensorsData analytics SDK marker annotation (the service is not rebuilt).
// Its build plugin put it on the click handlers it had instrumented; here it only marks them.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface SensorsDataInstrumented {
}
