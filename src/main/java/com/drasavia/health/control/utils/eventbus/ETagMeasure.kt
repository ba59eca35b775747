package com.drasavia.health.control.utils.eventbus

/**
 * 测量数据有变化时的通知：7300 刷新各项数据页，7301 刷新我的数据列表（表单上传后）。
 */
class ETagMeasure(var tag1: Int)
