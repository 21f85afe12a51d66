/*
 * Maps a feed whose root carries the BaseModel attributes and a list of category elements.
 */
package com.dorrovio.bristolguide.model;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Categories extends BaseModel {
    @ElementList
    public List<Category> categories;
}
