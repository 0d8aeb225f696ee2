package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 官方标签, carried as received on a user's info; nothing reads its fields yet.
 */
public class OfficialLabelVO implements Serializable {
}
