/*
 * Holds the list of Page entries read from an XML element list.
 */
package com.dorrovio.bristolguide.model;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Pages extends BaseModel {
    @ElementList
    public List<Page> pages;
}
