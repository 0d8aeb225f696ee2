package com.ss.android.ugc.aweme.framework.services
