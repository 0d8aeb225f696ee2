package com.velvatra.util.base.properties
