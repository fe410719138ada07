/*
 * Plain mutable holder for one image's display URL, source URL and description.
 */
package com.sylerel.medical.app.data.models;

public class ImageInfo {
    public String url;
    public String source;
    public String description;
}
