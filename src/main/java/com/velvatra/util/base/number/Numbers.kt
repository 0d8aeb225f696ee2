package com.velvatra.util.base.number
