package com.drasavia.health.control.service

import cn.jpush.android.service.JCommonService

/**
 * Notes：极光推送的service
 *
 */
class JPushService : JCommonService()
