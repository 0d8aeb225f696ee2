package com.ixrovio.beauty.bean

/**
 * 美颜素材（渲染）版本
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MaterialVersion
