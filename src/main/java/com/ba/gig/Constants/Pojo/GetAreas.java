package com.ba.gig.Constants.Pojo;

/**
 * api/Search/Area as PersonalInfo reads it: the same shape as GetSearch_areas.
 */
public class GetAreas extends GetSearch_areas {
}
