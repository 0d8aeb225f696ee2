/*
 * Holds one shared page size, 20 by default, in a public mutable field of a static instance.
 */
package com.velvatra.imservice.imdb;

public final class DBConfig {
    public int pageSize = 20;

    public static final DBConfig instance = new DBConfig();
}
