package com.drasavia.health.control.data

/**
 * An intervention record attached to an AF warning.
 */
class MeddleWarnVo
