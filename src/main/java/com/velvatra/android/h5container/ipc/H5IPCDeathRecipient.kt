package com.velvatra.android.h5container.ipc

import com.velvatra.android.IDeathRecipient

/**
 * The web process's binder handed to the main process, which links to its death to release the
 * page contexts it holds for the web process.
 */
class H5IPCDeathRecipient : IDeathRecipient.Stub()
