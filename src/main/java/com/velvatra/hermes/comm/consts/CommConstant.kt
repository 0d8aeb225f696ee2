package com.velvatra.hermes.comm.consts
