/*
 * Art turns this into JSON and back with Gson, keyed by these field names.
 */
package com.renlazo.businesscardmaker.art_data;

import poster.PosterState;

/** One saved poster. */
public class PosterStorageClass {
    public PosterState posterSize;
    public BackgroundClass bg;
    public StickersAndTextClass[] stickersAndTexts;
    public FilterClass filter;
}
