/*
 * Names the PassResponse type for Gson so getPassResponse can parse the stored JSON.
 */
package com.ixrovio.userinfo.preference

import com.google.gson.reflect.TypeToken
import com.ixrovio.userinfo.bean.PassResponse

class PassResultAuthInfoType : TypeToken<PassResponse>()
