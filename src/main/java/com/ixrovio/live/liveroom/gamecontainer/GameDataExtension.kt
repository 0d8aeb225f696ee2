package com.ixrovio.live.liveroom.gamecontainer
