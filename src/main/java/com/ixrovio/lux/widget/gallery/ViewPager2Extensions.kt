package com.ixrovio.lux.widget.gallery
