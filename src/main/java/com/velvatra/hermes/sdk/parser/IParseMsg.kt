package com.velvatra.hermes.sdk.parser

/**
 * 自定义解析器协议标识
 */
interface IParseMsg {
}
