package com.oblavex.resourceshub;

/**
 * One child of a category node, or of "CATEGORY" itself, as the list adapter maps it from the
 * database by property name.
 */
public class categoryFirebaseName {

    public String title;
    public String image;
    public String pagetitle;
    public String no;

    public categoryFirebaseName() {
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPagetitle() {
        return pagetitle;
    }

    public String getNo() {
        return no;
    }
}
