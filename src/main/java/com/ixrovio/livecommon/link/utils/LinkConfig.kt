package com.ixrovio.livecommon.link.utils
