/*
 * Holds one page of playlist videos plus the paging data from the API.
 */
package com.alsafen.ApiClasses;

import java.util.ArrayList;

public class PlayListResponse {
    public int page;
    public int limit;
    public boolean explicit;
    public ArrayList<VideoObject> list;
    public boolean has_more;
}
