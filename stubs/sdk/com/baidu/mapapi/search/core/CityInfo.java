/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core.CityInfo): a city suggested for a
 * keyword found elsewhere. The stand-in search never suggests one.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
