/*
 * Holds the base URLs of the production, test and UAT API servers as interface constants.
 */
package com.elralix.imdb.constant;

public interface ApiConstant {
    //正式服
    String API_URL = "https://api.imapp.example";
    //测试服
    String TEST_API_URL = "https://test-api.imapp.example";
    //uat 服
    String UAT_API_URL = "https://uat-api.imapp.example";

}
