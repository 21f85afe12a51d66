/*
 * Holds the date, platform and version attributes from the bristolapp root element of each feed
 * model that inherits it.
 */
package com.dorrovio.bristolguide.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bristolapp")
public class BaseModel {
    @Attribute
    String date;
    @Attribute
    String platform;
    @Attribute
    String version;
}
