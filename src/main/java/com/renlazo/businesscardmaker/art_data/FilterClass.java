package com.renlazo.businesscardmaker.art_data;

/** The filter over the poster; none is applied yet, so it is stored empty. */
public class FilterClass {
}
