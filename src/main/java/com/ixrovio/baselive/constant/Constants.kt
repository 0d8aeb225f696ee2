package com.ixrovio.baselive.constant
