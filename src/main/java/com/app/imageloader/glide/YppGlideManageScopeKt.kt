package com.app.imageloader.glide
