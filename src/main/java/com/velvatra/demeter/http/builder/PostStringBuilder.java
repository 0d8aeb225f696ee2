/*
 * Adds nothing to the base; it only fixes T to itself for chaining.
 */
package com.velvatra.demeter.http.builder;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
}
