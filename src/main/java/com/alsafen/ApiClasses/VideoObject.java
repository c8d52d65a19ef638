/*
 * Holds the fields read for one video in a playlist page.
 */
package com.alsafen.ApiClasses;

public class VideoObject
{
    public String id;
    public String description;
    public String channel;
    public String thumbnail_url;
    public String title;
    public String owner;

}
