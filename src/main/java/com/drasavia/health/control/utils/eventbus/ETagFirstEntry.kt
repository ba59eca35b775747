package com.drasavia.health.control.utils.eventbus

//该文档用与定义整个app的Etag

class ETagFirstEntry{
}
