package com.velvatra.util.base.`object`
