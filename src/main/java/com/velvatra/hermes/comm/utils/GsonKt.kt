package com.velvatra.hermes.comm.utils
