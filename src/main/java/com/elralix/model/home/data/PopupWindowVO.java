package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * The popup sent with a personal room's info, carried as received; nothing reads its fields yet.
 */
public class PopupWindowVO implements Serializable {
}
