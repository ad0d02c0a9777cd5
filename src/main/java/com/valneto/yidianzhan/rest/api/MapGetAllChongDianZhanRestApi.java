/*
 * Interface that declares no methods.
 */
package com.valneto.yidianzhan.rest.api;

public interface MapGetAllChongDianZhanRestApi {
}
