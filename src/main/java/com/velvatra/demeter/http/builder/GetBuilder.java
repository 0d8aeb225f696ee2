/*
 * Builder that inherits all shared request fields and adds only the HasParamsable marker.
 */
package com.velvatra.demeter.http.builder;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
}
