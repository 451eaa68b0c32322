package com.ba.gig.Constants.Pojo;

/**
 * api/Search/Regions as PersonalInfo reads it: the same shape as GetSearch_regions.
 */
public class GetRegions extends GetSearch_regions {
}
