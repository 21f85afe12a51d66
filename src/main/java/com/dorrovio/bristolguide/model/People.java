/*
 * Holds the list of Person entries read from an XML element list.
 */
package com.dorrovio.bristolguide.model;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class People extends BaseModel {
    @ElementList
    public List<Person> people;
}
