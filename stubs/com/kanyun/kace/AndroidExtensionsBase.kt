// Stand-in for the KACE runtime (com.kanyun.kace): an owner of views that the cached view lookup can search (Activity, Fragment, Dialog or View).
package com.kanyun.kace

interface AndroidExtensionsBase
