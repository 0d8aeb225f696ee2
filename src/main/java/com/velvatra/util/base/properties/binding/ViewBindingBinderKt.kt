package com.velvatra.util.base.properties.binding
