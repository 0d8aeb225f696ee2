/*
 * Empty open base class that every table-definition class shown here extends.
 */
package com.velvatra.hermes.db.update.tableInfo

open class BaseTableInfo() {
    companion object{
    }
}
