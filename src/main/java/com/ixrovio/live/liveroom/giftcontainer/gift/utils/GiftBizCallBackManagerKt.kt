package com.ixrovio.live.liveroom.giftcontainer.gift.utils
