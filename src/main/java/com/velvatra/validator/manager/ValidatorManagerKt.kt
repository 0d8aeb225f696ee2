package com.velvatra.validator.manager
