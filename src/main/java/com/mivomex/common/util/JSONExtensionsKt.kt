package com.mivomex.common.util
