/*
 * An RxViewModel subclass that adds no members of its own.
 */
package com.ixrovio.playwith

import android.app.Application
import com.elralix.ui.viewmodel.RxViewModel

class GameViewModel(application: Application) : RxViewModel(application)
